/*
 * Shows one live course, whose id comes from the "COURSEID" extra, and turns its single button
 * into the next step for that course. onCreate only requests the details. The layout is inflated
 * and listeners attached in success when the ZHIBO_DETAIL reply arrives, so views and bean stay
 * null until then. CallBack runs on the main thread and takes only replies whose code this screen
 * listed in mAsked, dispatching details, room info, permission check, reservation and live card
 * info to their handlers. getType folds login state, finish flag, time window, reservation and
 * replay id into a type string from "1" to "6", which sets the button text and chooses onClick's
 * branch.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.CheckQuanXian;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.gensee.Gensee_Live;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.talsalio.xiucaiwang.view.LiveCodeDialog;
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class LiveDetail_AC extends BaseActivity implements View.OnClickListener {

    private Button mButton;
    private ImageView mBanner, mTeachHead, mBack, mShare;

    private TextView mDay, mHour, mSummary, mTeachName, mTeachJob, mTeachFirm, mCourseSummary, mCourseProfit, mCoursePrecis, mMoney,
            mNumber;

    private RelativeLayout mTeach;

    /**
     * These arrays hold time parts from MyTime.getsingleTime. Indexes 0 to 4 are read as month,
     * day, hour, minute and the weekday label, both in success and in the share map. When either
     * array is null, both uses skip the time text.
     */
    private String[] mStart, mEnd;

    private Bean_One bean;
    /**
     * type is set by getType and forced to "4" after a reservation reply. success attaches
     * listeners and sets type in the same main-thread call, so a tap cannot come between them.
     */
    private String mCourseID, type;

    /**
     * isHave comes from the permission reply. A value of 0 both reserves and shows the
     * LiveCodeDialog; any other value only reserves.
     */
    private int isHave;
    /**
     * The requests this screen sent and still waits for. Every live screen in the back stack hears
     * every reply, and only the one that asked takes it.
     */
    private final ArrayList<String> mAsked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The course id is read once and sent with the detail, room info, permission and
        // reservation requests.
        mCourseID = getIntent().getStringExtra("COURSEID");
        getData();
    }

    public void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        // The code is recorded before sending so that CallBack accepts the reply. remove drops one
        // entry per reply, so two identical requests need two entries.
        mAsked.add(GlobalConstants.ZHIBO_DETAIL);
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.ZHIBO_DETAIL, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] all) {

        String code = (String) all[0];
        Object valve = all[1];
        // The third element is only used by the room-info branch, which casts it to String.
        Object info = all[2];
        // remove returns false for codes this screen did not ask for, so those replies are
        // dropped. A true result also consumes the entry, so a duplicate reply is ignored.
        if (!mAsked.remove(code)) {
            return;
        }

        if (GlobalConstants.ZHIBO_DETAIL.equals(code)) {
            success(valve);
        } else if (GlobalConstants.NEWROOMINFO.equals(code)) {
            goLiveRoom(info);
        } else if (GlobalConstants.CHECKPOWER.equals(code)) {
            permissionCheckResult(valve);
        } else if (GlobalConstants.RESERVE.equals(code)) {
            // A reservation result changes the button text and sets type to reserved, so a later
            // tap acts as reserved.
            type = "4";
            mButton.setText(getString(R.string.jijiangkaike));
        } else if (GlobalConstants.LIVECARDINFO.equals(code)) {
            // The live card reply opens VerifyOrder_AC with the product name, price, id and term
            // as extras.
            CheckloginBean cheBean = (CheckloginBean) valve;
            Intent intent = new Intent(LiveDetail_AC.this, VerifyOrder_AC.class);
            intent.putExtra("ORDER_TITLE", cheBean.data.product_name);
            intent.putExtra("ORDER_PRICE", cheBean.data.price);
            intent.putExtra("COURSE_ID", cheBean.data.id);
            intent.putExtra("INDATE", cheBean.data.term);
            startActivity(intent);
        }
    }

    /**
     * Needs bean from the detail reply for the start time. The room info string is passed through
     * unchanged as "LiveInfo".
     */
    private void goLiveRoom(Object info) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("LiveStartTime", bean.getData().getStart_time());
        map.put("LiveInfo", (String) info);
        startActivity(Gensee_Live.class, map);
    }

    private void success(Object valve) {
        // initView calls setContentView, so the detail layout appears only once details arrive.
        // Both calls must come before any view field is used below.
        initView();
        initlistener();

        bean = (Bean_One) valve;

        Glide.with(this).load(bean.getData().getBanner_url()).bitmapTransform(new RoundedCornersTransformation(this, 10, 5)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mBanner);
        Glide.with(this).load(bean.getData().getTeacher().getAvatar()).centerCrop().
                transform(new myGlideCircleTransform(this, 1, getResources().getColor(R.color.colorWhite))).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mTeachHead);

        mStart = MyTime.getsingleTime(bean.getData().getStart_time());
        mEnd = MyTime.getsingleTime(bean.getData().getEnd_time());

        if (mStart != null && mEnd != null) {
            // Builds the text from the parts. For start parts {"3","15","19","30","2"} and end
            // hour and minute "21","00", the day reads 3月15日, two tabs, then (周2), and the hour
            // reads 19:30 ~ 21:00.
            mDay.setText(mStart[0] + "月" + mStart[1] + "日" + "\t\t(周" + mStart[4] + ")");
            mHour.setText(mStart[2] + ":" + mStart[3] + "\t ~ \t" + mEnd[2] + ":" + mEnd[3]);
        }

        // Only an is_vip of "0" gives the xianshimianfei text in green. Any other value, null
        // included, gives huiyuanzhuanxiang in the brand colour.
        if ("0".equals(bean.getData().getIs_vip())) {
            mMoney.setText(getString(R.string.xianshimianfei));
            mMoney.setTextColor(getResources().getColor(R.color.coloGreen));
        } else {
            mMoney.setText(getString(R.string.huiyuanzhuanxiang));
            mMoney.setTextColor(getResources().getColor(R.color.colorTalsaLio));
        }
        mSummary.setText(bean.getData().getSelling_point());
        mNumber.setText(bean.getData().getReserve_count() + getString(R.string.renyibaoming));
        mTeachName.setText(bean.getData().getTeacher().getName());
        mTeachFirm.setText(bean.getData().getTeacher().getCompany());
        mTeachJob.setText(bean.getData().getTeacher().getPosition());
        mCourseSummary.setText(bean.getData().getCourse_brief());
        mCourseProfit.setText(bean.getData().getCourse_income());
        mCoursePrecis.setText(bean.getData().getCourse_outline());

        // getType must run before the switch reads type. A value outside the six cases leaves the
        // button text unchanged.
        getType(bean);

        switch (type) {

            case "1":
                mButton.setText(getString(R.string.baomingkecheng));
                break;
            case "2":
                mButton.setText(getString(R.string.zhibojieshu));
                break;
            case "3":
                mButton.setText(getString(R.string.guankaihuibo));
                break;
            case "4":
                mButton.setText(getString(R.string.jijiangkaike));
                break;
            case "5":
                mButton.setText("马上报名");
                break;
            case "6":
                mButton.setText(getString(R.string.jinrujiaoshi));
                break;
        }
    }

    /**
     * With isHave 0 the reservation is sent and the dialog offers two paths. The left one posts a
     * "slippage" event and returns to MainActivity; the right one requests live card info, whose
     * reply opens the order screen.
     */
    private void permissionCheckResult(Object valve) {
        CheckQuanXian beanXian = (CheckQuanXian) valve;
        isHave = beanXian.getData().getLive().getIs_have();
        if (isHave == 0) {
            forespeakLive();
            final LiveCodeDialog lc = new LiveCodeDialog(LiveDetail_AC.this);
            lc.setOnClickListenerLeft(new LiveCodeDialog.OnClickListenerLeft() {
                @Override
                public void mCallbackLeft() {

                    EventBus.getDefault().post(new String[]{"slippage", "zhibo"});
                    LiveDetail_AC.this.startActivity(MainActivity.class);
                }
            });

            lc.setOnClickListenerRight(new LiveCodeDialog.OnClickListenerRight() {
                @Override
                public void mCallbackRight() {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("live_card_type", "1");
                    mAsked.add(GlobalConstants.LIVECARDINFO);
                    new GetData().getNetWorkData(CheckloginBean.class, GlobalConstants.LIVECARDINFO, map);
                }
            });

            lc.show();
        } else {
            forespeakLive();
        }
    }

    /**
     * Traced in order: an empty token gives "1". A finished course gives "3" if it has a replay
     * video id, otherwise "2". An unfinished course takes its type from compareTime's state: "0"
     * gives "5" or "4" by is_reserve, "1" gives "6", and "2" uses the same replay rule. For
     * example, logged in with is_finish 0, state "2" and video_course_id 12 gives "3".
     */
    public void getType(Bean_One bean) {
        if (UserData.getToken().isEmpty()) {
            type = "1";
        } else {
            if (bean.getData().getIs_finish() == 0) {
                // compareTime receives start, now and end. A state other than "0", "1" or "2"
                // leaves type as it was.
                String state = MyTime.compareTime(bean.getData().getStart_time(), MyTime.getTime(), bean.getData().getEnd_time());
                if ("0".equals(state)) {
                    if ("0".equals(bean.getData().getIs_reserve())) {
                        //未预约
                        type = "5";
                    } else {
                        //已预约
                        type = "4";
                    }
                } else if ("1".equals(state)) {
                    //状态变换
                    type = "6";
                } else if ("2".equals(state)) {
                    if (bean.getData().getVideo_course_id() == 0) {
                        //直播结束
                        type = "2";
                    } else {
                        //回播
                        type = "3";
                    }
                }
            } else {
                if (bean.getData().getVideo_course_id() == 0) {
                    //直播结束
                    type = "2";
                } else {
                    //回播
                    type = "3";
                }
            }
        }
    }

    private void initView() {
        // setContentView runs here rather than in onCreate. Until the detail reply arrives the
        // screen has no layout, and every view field is null.
        setContentView(R.layout.ac_livedetail);

        CheckBox mCollection = (CheckBox) findViewById(R.id.head_title_collection);
        mButton = (Button) findViewById(R.id.live_button);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mShare = (ImageView) findViewById(R.id.head_title_share);
        mBanner = (ImageView) findViewById(R.id.live_banner);
        mTeachHead = (ImageView) findViewById(R.id.live_teach_img);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mMoney = (TextView) findViewById(R.id.live_money);
        mNumber = (TextView) findViewById(R.id.live_number);
        mDay = (TextView) findViewById(R.id.live_time_day);
        mHour = (TextView) findViewById(R.id.live_time_hour);
        mSummary = (TextView) findViewById(R.id.live_text);
        mTeachName = (TextView) findViewById(R.id.live_teach_name);
        mTeachJob = (TextView) findViewById(R.id.live_teach_job);
        mTeachFirm = (TextView) findViewById(R.id.live_teach_firm);
        mCourseSummary = (TextView) findViewById(R.id.ex_one);
        mCourseProfit = (TextView) findViewById(R.id.ex_two);
        mCoursePrecis = (TextView) findViewById(R.id.ex_three);
        mTeach = (RelativeLayout) findViewById(R.id.teach);

        mCollection.setVisibility(View.GONE);
        mTitle.setText("直播详情页");
    }

    private void initlistener() {
        mTeach.setOnClickListener(LiveDetail_AC.this);
        mBack.setOnClickListener(LiveDetail_AC.this);
        mShare.setOnClickListener(LiveDetail_AC.this);
        mTeachHead.setOnClickListener(LiveDetail_AC.this);
        mButton.setOnClickListener(LiveDetail_AC.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                this.finish();
                break;
            case R.id.head_title_share:
                ArrayMap<String, String> map = new ArrayMap<>();
                // The share map always carries the banner, short text and teacher fields. "day"
                // and "hour" are added only when both time arrays were parsed.
                map.put("banner_url", bean.getData().getBanner_url());
                if (mStart != null && mEnd != null) {
                    map.put("day", mStart[0] + "月" + mStart[1] + "日" + "\t\t(周" + mStart[4] + ")");
                    map.put("hour", mStart[2] + ":" + mStart[3] + "\t ~ \t" + mEnd[2] + ":" + mEnd[3]);
                }
                map.put("text", bean.getData().getContent_short());
                map.put("teach_name", bean.getData().getTeacher().getName());
                map.put("teach_job", bean.getData().getTeacher().getPosition());
                map.put("teach_firm", bean.getData().getTeacher().getCompany());
                map.put("teach_head", bean.getData().getTeacher().getAvatar());
                startActivity(ShareLive_AC.class, map);
                break;
            // The teacher block and the avatar both open TeachDetail_AC, with the teacher's name
            // under "COURSETYPE" and the tutor id under "COURSEID".
            case R.id.teach:
            case R.id.live_teach_img:
                ArrayMap<String, String> mapt = new ArrayMap<>();
                mapt.put("COURSETYPE", bean.getData().getTeacher().getName());
                mapt.put("COURSEID", bean.getData().getTeacher().getTutor_id());

                startActivity(TeachDetail_AC.class, mapt);
                break;
            case R.id.live_button:

                // An empty token sends the user to Logging_AC whatever the type. Type "1" is set
                // only for an empty token, so the switch has no case for it. "2" does nothing, "4"
                // and "6" fetch room info, "5" checks permission, and "3" opens the replay course.
                if ("".equals(UserData.getToken())) {
                    startActivity(Logging_AC.class);
                }else {
                    switch (type) {
                        case "2":
                            break;
                        case "3":
                            ArrayMap<String, String> maps = new ArrayMap<>();
                            maps.put("COURSETYPE", "LUBO");
                            maps.put("COURSEID", String.valueOf(bean.getData().getVideo_course_id()));
                            startActivity(NewCourse_AC.class, maps);
                            break;
                        case "4":
                            getRoomInfo();
                            break;
                        case "5":
                            checkUserPermission();
                            break;
                        case "6":
                            getRoomInfo();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The reply is routed in CallBack to goLiveRoom, which passes its third element to the live
     * room.
     */
    private void getRoomInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        mAsked.add(GlobalConstants.NEWROOMINFO);
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.NEWROOMINFO, map);
    }

    /**
     * Asks whether the user may watch this course in the "live" category. The reply goes to
     * permissionCheckResult, which reserves in both branches.
     */
    private void checkUserPermission() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("category", "live");
        map.put("id", mCourseID);
        mAsked.add(GlobalConstants.CHECKPOWER);
        new GetData().getNetWorkData(CheckQuanXian.class, GlobalConstants.CHECKPOWER, map);
    }

    /**
     * Its reply sets type to "4" in CallBack, so the next tap fetches room info instead of
     * checking permission again.
     */
    private void forespeakLive() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        mAsked.add(GlobalConstants.RESERVE);
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.RESERVE, map);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops this finished screen from taking replies still recorded in mAsked.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
