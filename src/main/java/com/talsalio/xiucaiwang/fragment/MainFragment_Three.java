/*
 * Shows a signed-in user's study summary in a frame, and a placeholder otherwise. On each onStart
 * with a non-empty token, getData sends a request tagged GlobalConstants.MYSTUDY. The matching
 * Object[] event is handled by CallBack on the main thread and handed to success, which inflates a
 * fresh mystudy layout, fills or hides each of its five sections, and swaps it into mFrame. A
 * QuitInfo event swaps the placeholder back in. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy, and every navigation goes through startAc to the host
 * MainActivity.
 */
package com.talsalio.xiucaiwang.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.EnterpriseTask_AC;
import com.talsalio.xiucaiwang.activity.LiveDetail_AC;
import com.talsalio.xiucaiwang.activity.Logging_AC;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.activity.MyCollect_AC;
import com.talsalio.xiucaiwang.activity.MyDownloadCourse_AC;
import com.talsalio.xiucaiwang.activity.MyStudyCourse_AC;
import com.talsalio.xiucaiwang.activity.NewCourse_AC;
import com.talsalio.xiucaiwang.activity.SpecialCourseDetail_AC;
import com.talsalio.xiucaiwang.activity.TalsaLioWebView;
import com.talsalio.xiucaiwang.adapter.Teach_zhibo_AD;
import com.talsalio.xiucaiwang.domain.MyStudy;
import com.talsalio.xiucaiwang.domain.QuitInfo;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.talsalio.xiucaiwang.view.Card;
import com.talsalio.xiucaiwang.view.TitleColumn2;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The three header rows (download, collect, qa) are wired to this class's onClick, while the
 * section bars and cards inside the study view get their own anonymous listeners.
 */
public class MainFragment_Three extends Fragment implements View.OnClickListener {

    private RelativeLayout mdownload;
    private RelativeLayout mCollect;
    /**
     * Host activity stored by onAttach and used for every inflation below; the fragment lifecycle
     * runs onAttach before onCreateView, so it is set in time.
     */
    private Activity mContext;
    private RelativeLayout mQa;
    /**
     * Most recent placeholder view put into mFrame by success or the QuitInfo handler.
     */
    private View no_content;
    /**
     * Most recent study view built by success; it is replaced on every answer that has content.
     */
    private View my_study;
    /**
     * Once onStart, success or the QuitInfo handler has run, this holds exactly one child, because
     * each clears it before adding the new view.
     */
    private FrameLayout mFrame;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt, while
        // unregistering happens only in onDestroy; registering an already registered subscriber
        // makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        View view = View.inflate(mContext, R.layout.main_fragment_three, null);
        mdownload = (RelativeLayout) view.findViewById(R.id.download);
        mCollect = (RelativeLayout) view.findViewById(R.id.collect);
        mFrame = (FrameLayout) view.findViewById(R.id.fram);
        mQa = (RelativeLayout) view.findViewById(R.id.qa);
        initListener();




        return view;
    }

    @Override
    public void onStart() {
        // The sign-in check lives in onStart rather than onCreateView, so the content is rebuilt
        // each time the fragment starts, including after returning from login or from any started
        // activity.
        super.onStart();


        // An empty token means signed out. No request is made, and the placeholder replaces
        // whatever the frame showed before.
        if ("".equals(UserData.getToken())) {
            mFrame.removeAllViews();

            mFrame.addView(LinearLayout.inflate(mContext, R.layout.no_content, null));

        } else {

            //获取数据
            getData();
        }


    }

    //获取数据
    public void getData() {
        // The request carries MYSTUDY, the same tag CallBack(Object[]) filters on, and no
        // parameters; nothing is returned here, and the result is handled only when that event
        // arrives.
        new GetData().getNetWorkData(MyStudy.class, GlobalConstants.MYSTUDY, null);

    }

    /**
     * MAIN delivery lets both handlers touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] objects) {
        // Expects the array to hold a String tag at index 0 and the payload at index 1; any other
        // shape throws here. Every Object[] event reaches this method, so the tag check below
        // drops those meant for other subscribers.
        String tag=(String)objects[0];
        Object o=objects[1];
        if (GlobalConstants.MYSTUDY.equals(tag)) {
            success(o);

        }

    }

    /**
     * QuitInfo event swaps the study view back to the placeholder, inflating no_content afresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(QuitInfo quitInfo) {
        mFrame.removeAllViews();
        no_content = LinearLayout.inflate(mContext, R.layout.no_content, null);
        mFrame.addView(no_content);


    }

    private void initListener() {
        mdownload.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mQa.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // When signed out, a tap on any of the three rows opens the login screen instead of its
        // target.
        if ("".equals(UserData.getToken())) {
            startAc(Logging_AC.class,null);
        } else {

            switch (v.getId()) {
                case R.id.download:
                    startAc(MyDownloadCourse_AC.class, null);
                    break;
                case R.id.collect:
                    startAc(MyCollect_AC.class, null);

                    break;
                case R.id.qa:

                    // Microphone and phone-call permissions are requested at runtime through Acp
                    // before the web view can open.
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE).setDeniedMessage("需要麦克风、相机使用权限").setDeniedCloseBtn("拒绝").setDeniedSettingBtn("允许").build(), new AcpListener() {
                        @Override
                        public void onGranted() {

                            // Only a grant leads on; the map passes Type "0" to the web view.
                            ArrayMap<String, String> arrayMap = new ArrayMap<>();
                            arrayMap.put("Type", "0");
                            startAc(TalsaLioWebView.class, arrayMap);

                        }


                        // Left empty, so a refused request ends the tap with nothing opened.
                        @Override
                        public void onDenied(List<String> permissions) {

                        }
                    });
                    break;
            }
        }

    }

    /**
     * The payload is cast to MyStudy, and getData() is read five times, so it must not be null.
     * Each of the five sections is then filled or hidden on its own.
     */
    private void success(Object o) {
        MyStudy myStudy=(MyStudy) o;
        MyStudy.DataBean.CompanyTaskBean qiyerewu =myStudy.getData().getCompanyTask();
        List<MyStudy.DataBean.CourseBeanXX> zuijin=myStudy.getData().getCourse();
        MyStudy.DataBean.GangweiCourseBean gangwei=myStudy.getData().getGangweiCourse();
        MyStudy.DataBean.ZhuanyeCourseBean zhuanye=myStudy.getData().getZhuanyeCourse();
        MyStudy.DataBean.LiveBean zhibo=myStudy.getData().getLive();

        // The placeholder appears only when all five parts are null. An empty recent list with the
        // rest null still builds the study view, with every section hidden except zuijin_line.
        if (zhibo == null && qiyerewu == null && gangwei == null && zhuanye == null&&zuijin==null) {
            no_content = LinearLayout.inflate(mContext, R.layout.no_content, null);
            mFrame.removeAllViews();
            mFrame.addView(no_content);

        } else {
             // Inflated anew for each answer, so every visibility and listener below starts from
             // the layout defaults, and a section hidden by an earlier answer can show again.
             my_study = LinearLayout.inflate(mContext, R.layout.mystudy, null);


            // The live, recent and two course-type bars pass a COURSETYPE key to MyStudyCourse_AC;
            // the enterprise bar opens EnterpriseTask_AC with no extras.
            final TitleColumn2 mLiveBar = (TitleColumn2) my_study.findViewById(R.id.livecard_bar);
            mLiveBar.setOnClickListener(new TitleColumn2.OnMyClickListener() {
                @Override
                public void onMyClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "zhibo");
                    startAc(MyStudyCourse_AC.class, arrayMap);
                }
            });

            TitleColumn2 mqiyeBar = (TitleColumn2) my_study.findViewById(R.id.qiyecard_bar);
            mqiyeBar.setOnClickListener(new TitleColumn2.OnMyClickListener() {
                @Override
                public void onMyClick() {
                    startAc(EnterpriseTask_AC.class, null);
                }
            });

            TitleColumn2 mgangweiBar = (TitleColumn2) my_study.findViewById(R.id.gangwei_bar);
            mgangweiBar.setOnClickListener(new TitleColumn2.OnMyClickListener() {
                @Override
                public void onMyClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "gangwei");
                    startAc(MyStudyCourse_AC.class, arrayMap);


                }
            });


            TitleColumn2 mjinengBar = (TitleColumn2) my_study.findViewById(R.id.jineng_bar);
            mjinengBar.setOnClickListener(new TitleColumn2.OnMyClickListener() {
                @Override
                public void onMyClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "zhuanye");
                    startAc(MyStudyCourse_AC.class, arrayMap);
                }
            });

            TitleColumn2 mzuijinBar = (TitleColumn2) my_study.findViewById(R.id.zuijin_bar);
            mzuijinBar.setOnClickListener(new TitleColumn2.OnMyClickListener() {
                @Override
                public void onMyClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "lubo");
                    startAc(MyStudyCourse_AC.class, arrayMap);

                }
            });

            // Divider views hidden along with their sections; the live section has none.
            final View mQyLine=my_study.findViewById(R.id.qiye_line);
            final View mGangWeiLine=my_study.findViewById(R.id.gangwei_line);
            final View mJiNengLine=my_study.findViewById(R.id.jineng_line);
            final View zuijinLine=my_study.findViewById(R.id.zuijin_line);

            TextView mDay= (TextView) my_study.findViewById(R.id.live_time_day);
            TextView mHour= (TextView) my_study.findViewById(R.id.live_time_hour);
            TextView mTitle= (TextView) my_study.findViewById(R.id.title);
            TextView mType= (TextView) my_study.findViewById(R.id.live_type);

            RelativeLayout mLiveCard= (RelativeLayout) my_study.findViewById(R.id.all);
            mLiveCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayMap<String,String> arrayMap=new ArrayMap<String, String>();
                    // zhibo is read at tap time. The card is hidden when zhibo is null, so a tap
                    // only happens when there is a value.
                    arrayMap.put("COURSEID",zhibo.getId());
                    startAc(LiveDetail_AC.class,arrayMap);
                }
            });


            Card mQiyeCard = (Card) my_study.findViewById(R.id.qiyecard_card);
            mQiyeCard.setOnItemClickListener(new Card.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    startAc(EnterpriseTask_AC.class, null);
                }
            });


            Card mGangWeiCard = (Card) my_study.findViewById(R.id.gangwei_card);
            mGangWeiCard.setOnItemClickListener(new Card.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "GANGWEI");
                    // Card taps send the id of the section object captured from this answer to
                    // SpecialCourseDetail_AC, with an upper-case COURSETYPE unlike the bar taps.
                    arrayMap.put("COURSEID", gangwei.getId());
                    startAc(SpecialCourseDetail_AC.class, arrayMap);
                }
            });


            Card mJiNengCard = (Card) my_study.findViewById(R.id.jineng_card);
            mJiNengCard.setOnItemClickListener(new Card.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("COURSETYPE", "JINENG");
                    arrayMap.put("COURSEID", zhuanye.getId());
                    startAc(SpecialCourseDetail_AC.class, arrayMap);
                }
            });


            RecyclerView mzuijinCard= (RecyclerView) my_study.findViewById(R.id.zuijin_rec);



            // Both formats take the same parsed percentage: fnum rounds it to a whole number for
            // the integer progress, and fnum2 keeps two decimals for the label. DecimalFormat
            // rounds half-even by default, so "12.5%" gives pro "12" and pro2 "12.50", while
            // "66.666%" gives "67" and "66.67".
            DecimalFormat fnum = new DecimalFormat("##0");
            DecimalFormat fnum2 = new DecimalFormat("##0.00");

            if (zhibo==null) {
                mLiveBar.setVisibility(View.GONE);
                mLiveCard.setVisibility(View.GONE);
            } else {
                mLiveBar.setImage(R.mipmap.icon_zhibo);
                mLiveBar.setText("已报名的直播");
                // The first four entries of the split creation time fill the day and hour labels;
                // a null result leaves those labels with their layout text.
                String[] times= MyTime.getsingleTime(zhibo.getCreate_time());
                if (times!=null) {
                    mDay.setText(times[0] + "月" + times[1] + "日");
                    mHour.setText(times[2] + "：" + times[3]);
                }
                mTitle.setText(zhibo.getTitle());
                mType.setText("查看");

            }

            if (qiyerewu==null) {
                mQiyeCard.setVisibility(View.GONE);
                mqiyeBar.setVisibility(View.GONE);
                mQyLine.setVisibility(View.GONE);
            } else {
                mqiyeBar.setText("企业任务");
                String comp=qiyerewu.getCompletion();
                mqiyeBar.setImage(R.mipmap.icon_qiyerenwu);
                String start=qiyerewu.getStart_time();
                String end=qiyerewu.getEnd_time();

                // Without both times, the date line is empty. In either branch the progress is
                // comp minus its last character, so "45%" gives 45; comp must be an integer
                // followed by exactly one character, or parseInt throws.
                if ((start == null || start.equals(""))||(end == null || end.equals(""))) {
                    mQiyeCard.setValue(R.drawable.backage_blue, qiyerewu.getTask_title(), "",comp,Integer.parseInt(comp.substring(0,comp.length()-1)));

                }else{
                    // Each time string keeps only its first ten characters and must have at least
                    // that many; the two parts are joined with a tab, a tilde and a tab.
                    mQiyeCard.setValue(R.drawable.backage_blue, qiyerewu.getTask_title(), start.substring(0,10) + "\t~\t" + end.substring(0,10), comp, Integer.parseInt(comp.substring(0,comp.length()-1)));
                }

            }

            if (gangwei==null) {
                mGangWeiLine.setVisibility(View.GONE);
                mGangWeiCard.setVisibility(View.GONE);
                mgangweiBar.setVisibility(View.GONE);
            } else {
                mgangweiBar.setText("岗位特训");
                String comp=gangwei.getCompletion();
                mgangweiBar.setImage(R.mipmap.icon_gangwei);
                // The number is the text before the first "%", so comp must contain one; "80%"
                // gives 80.0, formatted as "80" and "80.00".
                float result = Float.valueOf(comp.substring(0, comp.indexOf("%")));
                String pro = fnum.format(result);
                String pro2 = fnum2.format(result);

                mGangWeiCard.setValue(R.drawable.backage_purple,gangwei.getTitle(),gangwei.getCourse_count() + "门课",pro2 + "%", Integer.parseInt(pro) );

            }

            if (zhuanye==null) {
                mJiNengCard.setVisibility(View.GONE);
                mJiNengLine.setVisibility(View.GONE);
                mjinengBar.setVisibility(View.GONE);
            } else {

                mjinengBar.setText("专业技能");
                String comp=zhuanye.getCompletion();
                float result = Float.valueOf(comp.substring(0, comp.indexOf("%")));
                mjinengBar.setImage(R.mipmap.icon_jineng);
                String pro2 = fnum2.format(result);
                String pro = fnum.format(result);

                mJiNengCard.setValue(R.drawable.backage_orange2,zhuanye.getTitle(),zhuanye.getCourse_count() + "门课",pro2 + "%", Integer.parseInt(pro));


            }

           // A null list also hides zuijin_line, while an empty one hides only the recycler and
           // its bar.
           if (zuijin!=null) {
               if (zuijin.size() == 0) {
                   mzuijinCard.setVisibility(View.GONE);
                   mzuijinBar.setVisibility(View.GONE);
               } else {
                   mzuijinBar.setText("最近在学");
                   mzuijinBar.setImage(R.mipmap.icon_kecheng);
                   LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                   // Tells RecyclerView that its own size does not change with adapter content,
                   // which spares it relayouts of itself when items change.
                   mzuijinCard.setHasFixedSize(true);
                   mzuijinCard.setLayoutManager(manager);
                   Teach_zhibo_AD teachAD = new Teach_zhibo_AD(mContext, R.layout.item_fenleicourse, zuijin, "wo_de_study");
                   mzuijinCard.setAdapter(teachAD);
                   teachAD.setOnItemClickListener(new Teach_zhibo_AD.OnItemClickListener() {
                       @Override
                       public void onItemClick(View view, int postion) {
                           ArrayMap<String, String> arrayMap = new ArrayMap<>();
                           arrayMap.put("COURSETYPE", "LUBO");
                           // The adapter's position indexes the same zuijin list that was handed
                           // to it, read at tap time.
                           arrayMap.put("COURSEID",zuijin.get(postion).getId());
                           startAc(NewCourse_AC.class, arrayMap);

                       }
                   });
               }
           } else {
               mzuijinCard.setVisibility(View.GONE);
               mzuijinBar.setVisibility(View.GONE);
               zuijinLine.setVisibility(View.GONE);
           }

            // Every onStart asks again, so the view of an earlier answer goes first.
            mFrame.removeAllViews();
            mFrame.addView(my_study);

        }




    }

    /**
     * All navigation goes through the host. The cast assumes the fragment is attached to a
     * MainActivity, since getActivity() is null when detached. Several callers pass a null map
     * when there are no extras.
     */
    private void startAc(Class<?> clz, ArrayMap<String, String> postion) {
        MainActivity main = (MainActivity) getActivity();
        main.myStartAC(clz, postion);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no MYSTUDY or QuitInfo event reaches the fragment.
        EventBus.getDefault().unregister(this);
    }
}
