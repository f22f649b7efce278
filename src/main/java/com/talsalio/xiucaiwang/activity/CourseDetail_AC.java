/*
 * Shows one course's detail screen: a pager with a description page and a chapter list, plus play,
 * download, share and favourite actions. Every server call goes through GetData and comes back as
 * an EventBus event, which the Object[] CallBack routes by its tag. On each start the detail is
 * fetched, then a play-permission check runs, and only that check's result builds the views and
 * listeners. Playing a chapter chains a key-list request, a progress request and the full-screen
 * player. Download progress arrives as DownloadInfo events that update the shared luBoChapters map
 * behind the chapter list adapter.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.talsalio.xiucaiwang.Business.DownloadInfo;
import com.talsalio.xiucaiwang.Business.DownloadManager;
import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.LuBoDetailAdapter;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.Asss;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.GetAllKeyBean;
import com.talsalio.xiucaiwang.domain.GetVoidProgress;
import com.talsalio.xiucaiwang.domain.LuBoChapter;
import com.talsalio.xiucaiwang.domain.LuBoDetail;
import com.talsalio.xiucaiwang.domain.TeXunBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CallAndQQ;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CheckNewWork;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.ExpandableTextView;
import com.talsalio.xiucaiwang.view.HeadLoopViewPager;
import com.talsalio.xiucaiwang.view.MyDialog_one;
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetail_AC extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Its checked state starts from the server's is_collection flag; user taps only record intent
     * in isKeep, and onStop sends it.
     */
    private CheckBox mCollection;
    private RadioGroup mRG;
    private String mCourseID;
    private HeadLoopViewPager mTypeVP;
    private ImageView mBack, mBanner, mShare;
    private RadioButton mKeCheng, mXiangQing;
    private RelativeLayout mTypeall;
    private String shareOne, shareTwo, shareThree;
    private String mCourseType;
    private String nameString, teachId;
    private int startPosition;
    private LuBoDetail luBoDetail;
    /**
     * Starts true and only changes when a permission response carries status 1016, 1022 or 0, so
     * any other status keeps the last value.
     */
    private boolean userPermission = true;
    /**
     * isShiTing is true when the course has at least one demo chapter; isGaodun_baoli is true when
     * the first chapter's video_platform is "1", and playing is then refused.
     */
    private boolean isShiTing = false, isGaodun_baoli;
    private LuBoDetailAdapter lubo_ad;
    /**
     * Keyed by chapter id and shared with the adapter, which lists rows in this map's order;
     * DownloadInfo events replace entries in place.
     */
    private ArrayMap<String, LuBoChapter> luBoChapters;
    /**
     * Chapter-list index (not adapter position) of the row whose download button was tapped, read
     * later by down_one.
     */
    private int clickPostion;
    /**
     * Raw JSON of the all-key response, kept so the later progress event can hand it to the
     * player.
     */
    private String keyBean;
    /**
     * isCheckd is the server's favourite state (0 or 1); isKeep is -1 until the user taps the
     * favourite box, then 1 for checked or 0 for unchecked.
     */
    private int isCheckd = 0, isKeep = -1;
    private String mCId = "", mTxID = "";/*cid代表要跳转至播放页面对应集的标识，txID代表是否是套餐模式*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gangweidetail_gaodun);
        // Guarded so a second registration cannot throw if the activity is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // Only the COURSEID extra drives the data request; COURSETYPE picks the share path and the
        // favourite type, and must be non-null for those calls.
        mCourseType = intent.getStringExtra("COURSETYPE");
        mCourseID = intent.getStringExtra("COURSEID");
        mCId = intent.getStringExtra("CID");
        mTxID = intent.getStringExtra("TxID");
        intent.getStringExtra("task_id");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetching here means every return to the screen rebuilds the views from fresh detail
        // and permission data.
        getData();
    }


    /**
     * Runs on the main thread because several branches touch views or start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] str) {
        // The event array is expected as [tag string, parsed bean, raw JSON string]; a different
        // shape fails on these casts.
        String what = (String) str[0];
        Object valve = str[1];
        String strbean = (String) str[2];
        if (GlobalConstants.LUBO_DETAIL.equals(what)) {
            success(valve);
        } else if (GlobalConstants.GETGAODUNPLAYALLKEY.equals(what)) {
            // Stored before playVoid because the GETPROGRESS event arrives later and needs this
            // JSON to start the player.
            keyBean = strbean;
            playVoid(valve, true);
        } else if (GlobalConstants.GETGAODUNPLAYKEY.equals(what)) {
            playVoid(valve, false);
        } else if (GlobalConstants.CHECKPLAY_TOPIC.equals(what)) {
            // Both permission endpoints reply in the same status format, so one handler serves
            // them.
            mPermissionResult(strbean);
        } else if (GlobalConstants.CHECKPLAY.equals(what)) {
            mPermissionResult(strbean);
        } else if (GlobalConstants.GETPROGRESS.equals(what)) {
            GetVoidProgress pro = (GetVoidProgress) valve;
            // Plays the chapter at startPosition of the full key list, resuming from the
            // server-reported progress.
            FullScreenMediaActivity.startMe(this, keyBean, startPosition, pro.getData(), false, mCourseID, mCId, mTxID);
        } else if (GlobalConstants.JOIN.equals(what)) {

        }
    }


    /*****权限数据处理******/
    private void mPermissionResult(String result2) {
        // A null response leaves the screen unbuilt, since initView and initListener are only
        // reached from here.
        if (result2 != null) {
            CommonResult commonResult = new Gson().fromJson(result2, CommonResult.class);
            int errorCode = commonResult.getStatus();
            if (errorCode == 1016) {//未开通权限
                userPermission = false;
            } else if (errorCode == 1022) {
                userPermission = false;
            } else if (errorCode == 0) {//已开通权限
                userPermission = true;
            }
            // Views are built only after permission is known, because setButton picks its buttons
            // from userPermission.
            initView(luBoDetail.getData());
            initListener();
        }
    }

    /*****正常数据处理*******/
    private void success(Object valve) {
        // Kept in a field: the permission, play and download paths all read chapters from it
        // later.
        luBoDetail = (LuBoDetail) valve;
        ArrayMap<String, String> checkPlay_map = new ArrayMap<>();
        // Without a cid the check runs against the first chapter's id; with one it checks that
        // specific item, and both responses feed mPermissionResult.
        if ("".equals(mCId) || mCId == null) {
            checkPlay_map.put("chapter_id", luBoDetail.getData().getChapter().get(0).getId());
            new GetData().getNetWorkData(Asss.class, GlobalConstants.CHECKPLAY, checkPlay_map);
        } else {
            checkPlay_map.put("cid", mCId);
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.CHECKPLAY_TOPIC, checkPlay_map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(DownloadInfo info) {
        // Only events for this course are applied; the fresh entry replaces the one stored under
        // the same chapter id, keeping its row.
        final LuBoChapter test = new LuBoChapter();
        if (mCourseID.equals(String.valueOf(info.course_id))) {
            test.type = info.currentState;
            test.title = info.name;
            // Narrowed from the download position to int for the adapter's progress display.
            test.progress = (int) info.currentPos;
            luBoChapters.put(String.valueOf(info.id), test);
            lubo_ad.notifyDataSetChanged();
        }
    }

    private void initView(LuBoDetail.DataBean dataBean) {
        View kq = LayoutInflater.from(this).inflate(R.layout.item_gangwei_lubo, null);
        View xq = LayoutInflater.from(this).inflate(R.layout.item_gangwei_xiangqing, null);
        mCollection = (CheckBox) findViewById(R.id.head_title_collection);
        TextView title = (TextView) findViewById(R.id.head_title_bar);
        mXiangQing = (RadioButton) findViewById(R.id.gangwei_rb_xq);
        mTypeVP = (HeadLoopViewPager) findViewById(R.id.gangwei_vp);
        mKeCheng = (RadioButton) findViewById(R.id.gangwei_rb_kc);
        mShare = (ImageView) findViewById(R.id.head_title_share);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mBanner = (ImageView) findViewById(R.id.gangwei_img);
        ViewStub mGroupImg = (ViewStub) findViewById(R.id.group_img);
        mRG = (RadioGroup) findViewById(R.id.gangwei_rg);
        FrameLayout mFrame = (FrameLayout) findViewById(R.id.frame);
        // Page 0 of the pager is the description view and page 1 the chapter list; the button
        // checked here maps to page 0.
        mXiangQing.setText("课程");
        title.setText("课程详情");
        mKeCheng.setText("详情");
        mKeCheng.setChecked(true);
        shareOne = dataBean.getCourse_title();
        shareTwo = dataBean.getCategory_url();
        shareThree = dataBean.getCourse_brief();

        ArrayList<View> views = new ArrayList<>();
        views.add(xq);
        views.add(kq);
        mTypeVP.setAdapter(new ViewPagerAdapter(views));
        // Anything other than "0", including null, is treated as already favourited.
        if ("0".equals(dataBean.getIs_collection())) {
            mCollection.setChecked(false);
            isCheckd = 0;
        } else {
            mCollection.setChecked(true);
            isCheckd = 1;
        }
        // A course not on sale only reveals the group image stub and leaves both pages empty with
        // no bottom buttons.
        if (dataBean.getIs_onsale() == 0) {
            mGroupImg.setVisibility(View.VISIBLE);
        } else {
            // Reads the first chapter, so a course on sale is expected to have at least one
            // chapter here.
            isGaodun_baoli = "1".equals(luBoDetail.getData().getChapter().get(0).getVideo_platform());
            isShiTing = dataBean.getDemo_chapter().size() == 0 ? false : true;
            setXiangQing(dataBean, xq, "LUBO");
            setCourseList(dataBean, (RecyclerView) kq.findViewById(R.id.recyCourse));
            setButton(mFrame);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mRG.setOnCheckedChangeListener(this);
        // Removed first because initView and initListener run again on each permission result, and
        // this keeps the pager from holding the same listener twice.
        mTypeVP.removeOnPageChangeListener(this);
        mTypeVP.addOnPageChangeListener(this);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        // Null check because mTypeall is never assigned in the code shown.
        if (mTypeall != null) {
            mTypeall.setOnClickListener(this);
        }
    }

    /*****正常数据请求*******/
    public void getData() {
        // The only request that starts the screen's event chain; its response lands in success().
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        new GetData().getNetWorkData(LuBoDetail.class, GlobalConstants.LUBO_DETAIL, map);
    }


    /*****观看视频判断流程******/
    private void playVoid(Object valve, boolean bean) {
        // true handles the full key list for a paid chapter: it asks for the saved playback
        // progress of the chapter at startPosition, and the GETPROGRESS event opens the player.
        if (bean) {
            ArrayMap<String, String> tokenList = new ArrayMap<>();
            tokenList.put("chapter_id", luBoDetail.getData().getChapter().get(startPosition).getId());
            new GetData().getNetWorkData(GetVoidProgress.class, GlobalConstants.GETPROGRESS, tokenList);
        } else {
            // false handles the key of the first demo chapter: a one-entry key list is built by
            // hand so the player gets the same JSON shape as the full-list path, and it starts at
            // index 0 and position 0.
            CheckloginBean oneBean = (CheckloginBean) valve;
            GetAllKeyBean keyBean = new GetAllKeyBean();
            List<GetAllKeyBean.DataBean> dataBeen = new ArrayList<>();
            GetAllKeyBean.DataBean data = new GetAllKeyBean.DataBean();
            data.setChapter_name("试听课");
            data.setIv(oneBean.data.iv);
            data.setKey(oneBean.data.key);
            data.setThird_party_id_gaodun(luBoDetail.getData().getDemo_chapter().get(0).getVideo_id());
            data.setCourse_id(mCourseID);
            String length = luBoDetail.getData().getDemo_chapter().get(0).getLength();
            // Drops the last three characters of the reported length, so a 7-character value keeps
            // 4.
            data.setLength(length.substring(0, length.length() - 3));
            data.setId(luBoDetail.getData().getDemo_chapter().get(0).getId());
            dataBeen.add(data);
            keyBean.setData(dataBeen);
            Gson gson = new Gson();
            String strbean = gson.toJson(keyBean);
            FullScreenMediaActivity.startMe(this, strbean, 0, 0, false, mCourseID, mCId, mTxID);
        }
    }


    private void checkResults() {
        // A true userPermission always ends in getKeyList; when a cid is set, a JOIN request for
        // series mTxID is also sent, and a missing mTxID only shows a toast.
        if (userPermission) {
            if (mCId != null && !"".equals(mCId)) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("series_id", mTxID);
                if (mTxID != null) {
                    new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.JOIN, map);
                } else {
                    ToastUtilis.showToast("series_id不存在");
                }
            }
            getKeyList();
        } else {
            ToastUtilis.showToast("没有权限");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the teacher page with the name and tutor id saved by setXiangQing.
            case R.id.gangwei_teach:
                ArrayMap<String, String> mapt = new ArrayMap<>();
                mapt.put("COURSETYPE", nameString);
                mapt.put("COURSEID", teachId);
                startActivity(TeachDetail_AC.class, mapt);
                break;
            case R.id.head_title_back:
                finish();
                break;
            // checkLogin only opens the login screen when there is no token; the call, QQ or VIP
            // action still runs afterwards.
            case R.id.phonel:
                checkLogin();
                CallAndQQ.mCall(this);
                break;
            case R.id.qq:
                checkLogin();
                CallAndQQ.mQQ(this);
                break;
            case R.id.openvipl:/*开通会员*/
                checkLogin();
                startActivity(MyVIP_AC.class);
                break;
            case R.id.text:
                checkLogin();
                break;
            case R.id.head_title_collection:
                // An empty token means logged out: the login screen opens and the box is unchecked
                // again, so no change is recorded.
                if ("".equals(UserData.getToken())) {
                    startActivity(Logging_AC.class);
                    mCollection.setChecked(false);
                } else {
                    // Only the intended state is recorded; onStop compares it with isCheckd and
                    // sends a request only on change.
                    if (mCollection.isChecked()) {
                        isKeep = 1;
                    } else {
                        isKeep = 0;
                    }
                }
                break;
            case R.id.head_title_share:
                try {
                    if (shareTwo != null && shareOne != null) {
                        // The category url is stored URL-encoded and is decoded as UTF-8 before it
                        // is used as the share picture.
                        String picture = URLDecoder.decode(shareTwo, "utf-8");
                        showShare(shareOne + "| 好学网好课共学", picture, shareThree);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            // Despite the label, logged-in users get the downloaded-chapter manager, which only
            // opens if this course exists in the local database.
            case R.id.leftbutton:
                if ("".equals(UserData.getToken())) {
                    startActivity(Logging_AC.class);
                } else {
                    //管理
                    down_Manager();
                }
                break;
        }
    }

    /**
     * Queues every chapter in list order, passing each chapter's index, video id, id, title and
     * length plus the course title, banner and total chapter count.
     */
    private void down_all() {
        DownloadManager manager = DownloadManager.getInstance();
        LuBoDetail.DataBean dataBean = luBoDetail.getData();
        List<LuBoDetail.DataBean.ChapterBean> chapterBean = dataBean.getChapter();
        // Long.parseLong on mCourseID throws NumberFormatException if the course id is not
        // numeric.
        int size = dataBean.getChapter().size();
        for (int i = 0; i < size; i++) {
            manager.startDownloadGaodun(this, i, Long.parseLong(mCourseID), chapterBean.get(i).getVideo_id(), chapterBean.get(i).getId(), dataBean.getCourse_title(), chapterBean.get(i).getTitle(), dataBean.getBanner_url(), luBoDetail.getData().getChapter().size(), chapterBean.get(i).getLength());
        }
    }


    /**
     * Same call as down_all for the single chapter at clickPostion, set by the download button
     * handler.
     */
    private void down_one() {
        DownloadManager manager = DownloadManager.getInstance();
        LuBoDetail.DataBean dataBean = luBoDetail.getData();
        List<LuBoDetail.DataBean.ChapterBean> chapterBean = dataBean.getChapter();
        manager.startDownloadGaodun(this, clickPostion, Long.parseLong(mCourseID), chapterBean.get(clickPostion).getVideo_id(), chapterBean.get(clickPostion).getId(), dataBean.getCourse_title(), chapterBean.get(clickPostion).getTitle(), dataBean.getBanner_url(), luBoDetail.getData().getChapter().size(), chapterBean.get(clickPostion).getLength());
    }


    private void down_Manager() {
        CourseDaoUtils daoUtils = new CourseDaoUtils(this);
        Course course = daoUtils.queryCourseById(Long.valueOf(mCourseID));
        if (course == null) {
            ToastUtilis.showToast("没有下载过该课程");
        } else {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("courseid", mCourseID);
            startActivity(MyDownloadChapter_AC.class, arrayMap);
        }
        // Closed after the lookup whether or not the course was found.
        DaoManager.getInstance().closeConnection();
    }

    private void checkLogin() {
        if ("".equals(UserData.getToken())) {
            startActivity(Logging_AC.class);
        }
    }

    /****观看视频，流量监听****/
    private void prepareVoid(final int pos) {
        // Does nothing while logged out; the item click handler sends logged-out users to the
        // login screen first.
        if (!"".equals(UserData.getToken())) {
            int flow = checkNetWork();//检查是否有流量提示，等
            switch (flow) {
                // On mobile data the dialog's confirm callback continues to checkVoidType;
                // otherwise playback continues at once.
                case 0://当前WIFI不可用(false)
                    MyDialog_one remind4 = new MyDialog_one(this, 4, "您正在使用移动网络观看将产生流量费用", getString(R.string.go_setting), getString(R.string.continue_void));
                    remind4.setOnClickListenerWB(new MyDialog_one.OnClickListenerWB() {
                        @Override
                        public void mCallback() {
                            checkVoidType(pos);
                        }
                    });
                    remind4.show();
                    break;
                case 1://当前WIFI可用(true)
                case 2:// 无限制
                    checkVoidType(pos);
                    break;
            }
        }
    }


    /**
     * Returns 0 when the "SwitchLook" preference (default true) is on and WiFi is inactive, 1 when
     * it is on and WiFi is active, and 2 when it is off.
     */
    private int checkNetWork() {/***判断WiFi是否可用的情况****/
        int flow = 1;
        if (MySharedPreferences.getBoolean("SwitchLook", true)) {// 为true时
            boolean wifi = CheckNewWork.isWiFiActive();
            if (!wifi) {//wifi不可用
                flow = 0;
            }
        } else {
            flow = 2;
        }
        return flow;
    }

    /**
     * Same rule as checkNetWork, but keyed on the "SwitchDownload" preference for downloads.
     */
    private int checkNetWork2() {/***判断WiFi是否可用的情况****/
        int flow = 1;
        if (MySharedPreferences.getBoolean("SwitchDownload", true)) {// 为true时
            boolean wifi = CheckNewWork.isWiFiActive();
            if (!wifi) {//wifi不可用
                flow = 0;
            }
        } else {
            flow = 2;
        }
        return flow;
    }


    /**
     * Position -1 selects the first demo chapter and fetches only its key; any other position goes
     * through the permission check and the full key list.
     */
    private void checkVoidType(int position) {
        if (position == -1) {
            if (isGaodun_baoli) {
                ToastUtilis.showToast("课程无法加载");
            } else {
                getKey(luBoDetail.getData().getDemo_chapter().get(0).getVideo_id(), luBoDetail.getData().getDemo_chapter().get(0).getId());
            }
        } else {
            if (isGaodun_baoli) {
                ToastUtilis.showToast("课程无法加载");
            } else {
                checkResults();
            }
        }
    }

    /**
     * Its response arrives as GETGAODUNPLAYALLKEY and continues in playVoid(valve, true).
     */
    public void getKeyList() {
        ArrayMap<String, String> keyList = new ArrayMap<>();
        keyList.put("course_id", mCourseID);
        new GetData().getNetWorkData(GetAllKeyBean.class, GlobalConstants.GETGAODUNPLAYALLKEY, keyList);
    }

    /**
     * Its response arrives as GETGAODUNPLAYKEY and continues in playVoid(valve, false).
     */
    public void getKey(String thirdPartyId, String vid) {
        ArrayMap<String, String> key = new ArrayMap<>();
        key.put("video_id", thirdPartyId);/*传递视频第三方id*/
        key.put("vid", vid);/*指定的chapter_id*/
        new GetData().getNetWorkData(CheckloginBean.class, GlobalConstants.GETGAODUNPLAYKEY, key);
    }


    /**
     * Keeps the pager in step with the tab buttons; onPageSelected does the reverse for swipes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.gangwei_rb_kc:
                mTypeVP.setCurrentItem(0);
                break;
            case R.id.gangwei_rb_xq:
                mTypeVP.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mKeCheng.setChecked(true);
                break;
            case 1:
                mXiangQing.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The third parameter carries the course brief and hides the shareOne field inside this
     * method.
     */
    private void showShare(String condent, String iconurl, String shareOne) {
        String shareurl;
        // COURSETYPE "LUBO" shares a course path, any other value a series path; a null type would
        // throw here.
        if (mCourseType.equals("LUBO")) {
            shareurl = "http://www.edu-site.example/course/" + mCourseID + "/";
        } else {
            shareurl = "http://www.edu-site.example/series/" + mCourseID + "/";
        }
        ShareUtils.showShare(this, condent, shareOne, iconurl, shareurl, 0, new ShareInterface() {
            @Override
            public void share(String istype) {

            }
        });
    }

    /****课程列表****/
    private void setCourseList(final LuBoDetail.DataBean luBean, RecyclerView mRecy2) {
        // Created horizontal, then switched to vertical before use, so the list scrolls
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecy2.setHasFixedSize(true);
        manager.setOrientation(LinearLayout.VERTICAL);
        mRecy2.setLayoutManager(manager);
        if (luBean != null) {
            luBoChapters = new ArrayMap<>();
            for (int i = 0; i < luBean.getChapter().size(); i++) {
                LuBoChapter luBoChapter = new LuBoChapter();
                // Each chapter's saved download state comes from the local database; a chapter
                // with no row shows type 0 and progress 0, meaning not downloaded.
                ChapterDaoUtils daoUtils = new ChapterDaoUtils(this);
                Chapter chapter = daoUtils.queryChapterById(Long.parseLong(luBean.getChapter().get(i).getId()));
                if (chapter != null) {
                    luBoChapter.type = chapter.getType();
                    luBoChapter.progress = (int) chapter.getDownload_progress();
                } else {
                    luBoChapter.type = 0;
                    luBoChapter.progress = 0;
                }
                luBoChapter.title = luBean.getChapter().get(i).getTitle();
                luBoChapters.put(luBean.getChapter().get(i).getId(), luBoChapter);
            }
            // The database connection is closed once after the loop rather than per chapter.
            DaoManager.getInstance().closeConnection();
            lubo_ad = new LuBoDetailAdapter(this, luBoChapters);
            mRecy2.setAdapter(lubo_ad);
            lubo_ad.setOnItemClickListener(new LuBoDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if ("".equals(UserData.getToken())) {
                        startActivity(Logging_AC.class);
                    } else {
                        // The adapter position is converted to the chapter's list index, which
                        // playVoid later uses to look up the chapter id.
                        startPosition = chapterIndex(position);
                        prepareVoid(startPosition);
                    }
                }
            });
            lubo_ad.setOnDownloadClickListener(new LuBoDetailAdapter.OnDwonloadClickListener() {
                @Override
                public void onDownloadClick(View view, int position) {
                    // The adapter position is an index into luBoChapters, whose order is not the
                    // chapter list's: the download takes the chapter's own index.
                    LuBoChapter downloadInfo = luBoChapters.valueAt(position);
                    // Only type 0 (nothing stored for this chapter) starts a download; taps on
                    // rows with other types are ignored.
                    switch (downloadInfo.type) {
                        case 0:
                            clickPostion = chapterIndex(position);
                            int flow = checkNetWork2();//检查是否有流量提示，等
                            switch (flow) {
                                case 0://当前WIFI不可用(false)
                                    MyDialog_one remind4 = new MyDialog_one(CourseDetail_AC.this, 4, "您正在使用移动网络下载将产生流量费用", getString(R.string.go_setting), getString(R.string.continue_void));
                                    remind4.setOnClickListenerWB(new MyDialog_one.OnClickListenerWB() {
                                        @Override
                                        public void mCallback() {
                                            downloadCheck(false);
                                        }
                                    });
                                    remind4.show();
                                    break;
                                case 1://当前WIFI可用(true)
                                case 2:// 无限制
                                    downloadCheck(false);
                                    break;
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * The chapter list index of the row at this adapter position. The rows follow luBoChapters,
     * an ArrayMap ordered by its keys' hashes, so they need not follow the chapter list.
     */
    private int chapterIndex(int position) {
        List<LuBoDetail.DataBean.ChapterBean> chapters = luBoDetail.getData().getChapter();
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getId().equals(luBoChapters.keyAt(position))) {
                return i;
            }
        }
        return position;
    }

    /***详情信息***/
    private void setXiangQing(LuBoDetail.DataBean luBean, View xq, String type) {
        // Kept in fields for the teacher row click, which opens TeachDetail_AC.
        nameString = luBean.getTeacher().getName();
        teachId = luBean.getTeacher().getTutor_id();
        final TextView oneTitle = (TextView) xq.findViewById(R.id.ex_one_title);
        TextView twoTitle = (TextView) xq.findViewById(R.id.ex_two_title);
        TextView threeTitle = (TextView) xq.findViewById(R.id.ex_three_title);
        TextView teachName = (TextView) xq.findViewById(R.id.teach_name);
        ImageView teachHead = (ImageView) xq.findViewById(R.id.teach_head);
        TextView teachContent = (TextView) xq.findViewById(R.id.teach_content);
        RelativeLayout teachall = (RelativeLayout) xq.findViewById(R.id.gangwei_teach);
        final ExpandableTextView mTvOne = (ExpandableTextView) xq.findViewById(R.id.ex_one);
        final ExpandableTextView mTvTwo = (ExpandableTextView) xq.findViewById(R.id.ex_two);
        ExpandableTextView mTvThree = (ExpandableTextView) xq.findViewById(R.id.ex_three);
        oneTitle.setText("课程简介");
        twoTitle.setText("课程收益");
        threeTitle.setText("课程大纲");
        // The banner is drawn with rounded corners and cached from its source so reloads skip the
        // network.
        Glide.with(this).load(luBean.getBanner_url())
                .bitmapTransform(new RoundedCornersTransformation(this, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mBanner);
        // With an empty teacher name the row is only made visible and gets no image, text or click
        // listener.
        if ("".equals(luBean.getTeacher().getName())) {
            teachall.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(luBean.getTeacher().getAvatar())
                    .centerCrop()
                    .transform(new myGlideCircleTransform(this, 1, getResources().getColor(R.color.colorGray_99)))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(teachHead);
            teachName.setText(luBean.getTeacher().getName());
            teachContent.setText(luBean.getTeacher().getBrief());
            teachall.setOnClickListener(this);
        }
        // Each of the three sections is hidden, title included, when its text is null; an empty
        // string still shows.
        if (luBean.getCourse_brief() == null) {
            oneTitle.setVisibility(View.GONE);
            mTvOne.setVisibility(View.GONE);
        } else {
            mTvOne.setText(luBean.getCourse_brief());
        }
        if (luBean.getCourse_income() == null) {
            twoTitle.setVisibility(View.GONE);
            mTvTwo.setVisibility(View.GONE);
        } else {
            mTvTwo.setText(luBean.getCourse_income());
        }
        if (luBean.getCourse_outline() == null) {
            threeTitle.setVisibility(View.GONE);
            mTvThree.setVisibility(View.GONE);
        } else {
            mTvThree.setText(luBean.getCourse_outline());
        }
    }

    private void setButton(FrameLayout mFrame) {
        // Cleared first because setButton runs on every rebuild, and old buttons would stack
        // otherwise.
        mFrame.removeAllViews();
        // Logged-out users get a single button that leads to login; VIP users get no bar; non-VIP
        // users see contact and open-VIP buttons only without permission.
        if ("".equals(UserData.getToken())) {
            View view = LinearLayout.inflate(this, R.layout.button_lubo_texun, null);
            mFrame.addView(view);
            TextView mStudyButton = (TextView) view.findViewById(R.id.text);
            mStudyButton.setOnClickListener(this);
        } else if ("1".equals(UserData.getIsVip())) {
            mFrame.setVisibility(View.GONE);
        } else {
            if (userPermission) {

            } else {
                View view = LinearLayout.inflate(this, R.layout.button_lubo, null);
                mFrame.addView(view);
                ImageView mPhone_l = (ImageView) view.findViewById(R.id.phonel);
                ImageView mQQ = (ImageView) view.findViewById(R.id.qq);
                TextView mOpenVip_l = (TextView) view.findViewById(R.id.openvipl);
                mPhone_l.setOnClickListener(this);
                mQQ.setOnClickListener(this);
                mOpenVip_l.setOnClickListener(this);
            }
        }

        if (isShiTing && userPermission) {

        }
    }


    public void downloadCheck(boolean isDownAll) {
        // Free courses (is_vip "0") and VIP users download directly; a non-VIP user on a paid
        // course also needs userPermission.
        if ("".equals(UserData.getToken())) {
            startActivity(Logging_AC.class);
        } else {
            if ("0".equals(luBoDetail.getData().getIs_vip())) {/*免费课程*/
                dwon(isDownAll);
            } else {
                if ("0".equals(UserData.getIsVip())) {/*非VIP用户*/
                    if (userPermission) {
                        dwon(isDownAll);
                    } else {
                        ToastUtilis.showToast("没有权限");
                    }
                } else {/*VIP*/
                    dwon(isDownAll);
                }
            }
        }
    }

    /**
     * false downloads only the chapter at clickPostion; true queues every chapter.
     */
    private void dwon(boolean isDownAll) {
        if (isDownAll) {
            down_all();
        } else {
            down_one();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the favourite change only when the user tapped the box, the final state differs
        // from the server's, and a token exists. Example: server "0", user checks it, isKeep 1, so
        // status "1" is sent.
        if (isKeep != -1 && isCheckd != isKeep && !"".equals(UserData.getToken())) {
            ArrayMap<String, String> collection = new ArrayMap<>();
            collection.put("id", mCourseID);
            collection.put("status", isKeep + "");
            // The favourite type is "1" for COURSETYPE "LUBO" and "3" for any other type.
            if (mCourseType.equals("LUBO")) {
                collection.put("type", "1");
            } else {
                collection.put("type", "3");
            }
            new GetData().getNetWorkData(TeXunBean.class, GlobalConstants.COURSECOLLECT, collection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
