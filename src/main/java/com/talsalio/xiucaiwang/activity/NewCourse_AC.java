/*
 * Shows one course's detail screen with three swipeable pages (details, chapter list, files) and
 * drives video playback through a chain of network replies delivered over EventBus. Loading starts
 * with the course detail request. Its reply stores the course and triggers a permission check, and
 * only that second reply renders the pages, so every page depends on both answers. A chapter click
 * goes through login, network-type and platform checks before playback keys are requested; the key
 * reply then requests saved progress, and the progress reply opens the full-screen player. The
 * favourite toggle is kept in memory and sent to the server only when the screen stops.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.ViewPagerAdapter;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.Asss;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.CourseData;
import com.talsalio.xiucaiwang.domain.GetAllKeyBean;
import com.talsalio.xiucaiwang.domain.GetVoidProgress;
import com.talsalio.xiucaiwang.domain.TeXunBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckNewWork;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.DwonloadCourseDialog;
import com.talsalio.xiucaiwang.view.HeadLoopViewPager;
import com.talsalio.xiucaiwang.view.MyDialog_one;
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the tab radio group, the pager and all clicks, so the callbacks at
 * the end serve every wired view.
 */
public class NewCourse_AC extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private View mCourseData;
    private View mCourseItme;
    private View mCourseFile;
    private HeadLoopViewPager mViewPager;
    private RadioButton mDataRadio;
    private RadioButton mChapterRadio;
    private RadioButton mFileRadio;
    private RadioGroup mGroup;
    private RecyclerView mRecy;
    private RecyclerView mRecyFile;
    private CollapsingToolbarLayout mBanner;
    private CheckBox mCheckBox;
    private ImageView mShare, mDownload, mPlayImg;
    private CourseData courseData;
    private String mTxID;
    private String mCourseID;
    private String mCid;
    /**
     * True when the course is free (is_vip "0"). It is set in setDetails and read by setChapter,
     * which is one reason details are filled first.
     */
    private boolean mCoursePrice = true;
    private RelativeLayout mTeach;
    /**
     * True when the course has at least one demo chapter.
     */
    private boolean isShiTing = false;
    /**
     * Index in the displayed chapter list of the item being played. The key reply reads it later,
     * so it must be set before any request starts.
     */
    private int startPosition;
    /**
     * Favourite state chosen by the user: -1 untouched, 0 off, 1 on. onStop compares it with
     * isCheckd.
     */
    private int isKeep = -1;
    /**
     * Favourite state as reported by the server, 0 or 1.
     */
    private int isCheckd = 0;

    /**
     * Starts true and is overwritten only by status codes 0, 1016 and 1022 in mPermissionResult;
     * any other code keeps the previous value.
     */
    private boolean userPermission = true; // 判断权限

    /**
     * Screen height in pixels, passed to the download dialog.
     */
    private int height;
    /**
     * Raw JSON of the course detail reply, handed unparsed to the download dialog.
     */
    private String mDownloadList;
    /**
     * True when the first chapter's video_platform is "1"; checkVoidType refuses to play such
     * courses.
     */
    private boolean isGaodun_baoli;
    /**
     * Raw JSON of the full key list, kept between the key reply and the progress reply and then
     * passed to the player.
     */
    private String keyBean;
    private String mFanye;
    /**
     * True when the course has test questions; setChapter appends the test as the last list item.
     */
    private boolean isShiTi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_course);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        this.height = wm.getDefaultDisplay().getHeight();
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must exist before the extras below can switch the pager.
        initView();
        Intent intent = getIntent();
        mCourseID = intent.getStringExtra("COURSEID");
        mCid = intent.getStringExtra("CID");
        mTxID = intent.getStringExtra("TxID");
        mFanye = intent.getStringExtra("fanye");
        // When opened with fanye, the screen starts on the chapter page. Listeners are not wired
        // yet, so the radio is checked by hand to match.
        if ("fanye".equals(mFanye)){
            mViewPager.setCurrentItem(1);
            mChapterRadio.setChecked(true);
        }
        getCourseData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the favourite change only for a logged-in user whose choice differs from the
        // server's state. Example: the server says 1 and the user unchecks, so isKeep is 0 and
        // status 0 is sent. Toggling back to 1 sends nothing.
        if (isKeep != -1 && isCheckd != isKeep && !"".equals(UserData.getToken())){
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("id", mCourseID);
            map.put("status", "" + isKeep);
            map.put("type", "1");
            new GetData().getNetWorkData(TeXunBean.class, GlobalConstants.COURSECOLLECT, map);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the course on return so study state and permission are refreshed; the whole
        // render chain runs again on the new data.
        getCourseData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //获取课程详情
    public void getCourseData() {
        // The reply arrives in CallBack under LUBO_DETAIL.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        new GetData().getNetWorkData(CourseData.class, GlobalConstants.LUBO_DETAIL, map);
    }

    //网络请求回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] array) {
        // Every reply is an array of request code, parsed object and raw JSON string. Handlers run
        // on the main thread, so views can be touched directly. Codes not listed here are ignored.
        String code = (String) array[0];
        Object valve = array[1];
        if (GlobalConstants.LUBO_DETAIL.equals(code)) {
            // A null parse skips rendering entirely and leaves the pages empty.
            if (valve != null) {
                mDownloadList = (String) array[2];
                setCourseData(valve);
            }
        } else if (GlobalConstants.CHECKPLAY.equals(code)) {
            // Both permission checks pass the raw JSON, which mPermissionResult parses again as
            // CommonResult.
            mPermissionResult((String) array[2]);
        } else if (GlobalConstants.CHECKPLAY_TOPIC.equals(code)) {
            mPermissionResult((String) array[2]);
        } else if (GlobalConstants.GETGAODUNPLAYALLKEY.equals(code)) {
            // Keeps the raw key list for the player; the parsed value is not used on this path.
            keyBean = (String) array[2];
            playVoid(valve,true);
        } else if (GlobalConstants.GETGAODUNPLAYKEY.equals(code)) {
            playVoid(valve,false);
        } else if (GlobalConstants.GETPROGRESS.equals(code)) {
            GetVoidProgress pro = (GetVoidProgress) valve;
            // Last step of a normal play: a null progress reply means the player never opens.
            if (pro != null) {
                FullScreenMediaActivity.startMe(this, keyBean, startPosition, pro.getData(),false,mCourseID,mCid,mTxID);
            }
        }

    }

    // 播放视频
    private void playVoid(Object valve, boolean type) {
        // true: the full key list is already stored, so fetch the saved progress of the chapter at
        // startPosition. startPosition counts rows as displayed, including any demo row that
        // setChapter prepends.
        if (type){
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("chapter_id", courseData.getData().getChapter().get(startPosition).getId());
            new GetData().getNetWorkData(GetVoidProgress.class, GlobalConstants.GETPROGRESS, map);
        }else{
            // false: a single demo key came back. It is wrapped in a one-item key list so the
            // player gets the same JSON shape as for the full course.
            CheckloginBean oneBean = (CheckloginBean) valve;
            if (oneBean == null) {
                return;
            }
            GetAllKeyBean keyBean = new GetAllKeyBean();
            List<GetAllKeyBean.DataBean> list = new ArrayList<>();
            GetAllKeyBean.DataBean databean = new GetAllKeyBean.DataBean();
            databean.setChapter_name("课程介绍");
            databean.setIv(oneBean.data.iv);
            databean.setKey(oneBean.data.key);
            databean.setThird_party_id_gaodun(courseData.getData().getDemo_chapter().get(0).getVideo_id());
            databean.setCourse_id(mCourseID);
            String str = courseData.getData().getDemo_chapter().get(0).getLength();
            // Drops the last three characters of the length string; for example "12345" becomes
            // "12".
            databean.setLength(str.substring(0,str.length()-3));
            databean.setId(courseData.getData().getDemo_chapter().get(0).getId());
            list.add(databean);
            keyBean.setData(list);
            Gson gson = new Gson();
            String data = gson.toJson(keyBean);
            // Demo playback starts at item 0 with progress 0.
            FullScreenMediaActivity.startMe(this, data, 0, 0,false,mCourseID,mCid,mTxID);
        }
    }

    //判断权限并设置
    private void mPermissionResult(String valve) {
        if (valve != null) {
            // Status 1016 or 1022 removes permission and 0 grants it; other statuses leave
            // userPermission unchanged. Rendering happens here whatever the status, so the pages
            // appear only after this reply.
            CommonResult result = new Gson().fromJson(valve, CommonResult.class);
            int code = result.getStatus();
            if (code == 1016) {
                userPermission = false;
            } else if (code == 1022) {
                userPermission = false;
            } else if (code == 0) {
                userPermission = true;
            }
            initValue(courseData);
        }
    }

    private void setCourseData(Object valve) {
        // courseData is shared state read by every later step and is replaced on each reload.
        courseData = (CourseData) valve;

        ArrayMap<String, String> map = new ArrayMap<>();
        //判断是否有专题
        if (!"".equals(mCid) && mCid != null) {
            map.put("cid", mCid);
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.CHECKPLAY_TOPIC, map);
        } else {
            map.put("chapter_id", courseData.getData().getChapter().get(0).getId());
            new GetData().getNetWorkData(Asss.class, GlobalConstants.CHECKPLAY, map);
        }
    }

    private void initView() {
        // The three pages are inflated once and reused; each render fills them in place.
        mCourseData = LayoutInflater.from(this).inflate(R.layout.item_gangwei_xiangqing, null);
        mCourseItme = LayoutInflater.from(this).inflate(R.layout.item_gangwei_lubo, null);
        mCourseFile = LayoutInflater.from(this).inflate(R.layout.item_gangwei_file, null);
        FrameLayout mFrame = (FrameLayout) findViewById(R.id.courseFrame);
        // Play overlay placed over the banner frame; its button plays the first row.
        View mZCFG = LinearLayout.inflate(this, R.layout.item_cours_play, null);
        mPlayImg = (ImageView) mZCFG.findViewById(R.id.gnPlay);
        mFrame.addView(mZCFG);
        ImageView mBack = (ImageView) findViewById(R.id.back);
        // Only back is wired here. The other listeners wait for initListener because mTeach does
        // not exist until setDetails runs.
        mBack.setOnClickListener(this);
        mChapterRadio = (RadioButton) findViewById(R.id.chapterRadio);
        mViewPager = (HeadLoopViewPager) findViewById(R.id.course_vp);
        mDataRadio = (RadioButton) findViewById(R.id.dataRadio);
        mFileRadio = (RadioButton) findViewById(R.id.fileRadio);
        mGroup = (RadioGroup) findViewById(R.id.gangwei_rg);
        mBanner = (CollapsingToolbarLayout) findViewById(R.id.aaib);
        mCheckBox = (CheckBox) findViewById(R.id.like);
        mShare = (ImageView) findViewById(R.id.share);
        mDownload = (ImageView) findViewById(R.id.download);
        //vp加载视图
        ArrayList<View> views = new ArrayList<View>();
        views.add(mCourseData);
        views.add(mCourseItme);
        views.add(mCourseFile);
        // Page order is 0 details, 1 chapters, 2 files, which matches the radio mapping below.
        mViewPager.setAdapter(new ViewPagerAdapter(views));
    }

    //添加控件监听
    private void initListener() {
        // Must run after setDetails, which assigns mTeach.
        mPlayImg.setOnClickListener(this);
        mTeach.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initValue(CourseData courseDatas) {
        // The banner is loaded as a 375x211 bitmap and set as the background of the collapsing
        // toolbar.
        Glide.with(this).load(courseDatas.getData().getBanner_url()).asBitmap().into(new SimpleTarget<Bitmap>(375,211) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = new BitmapDrawable(resource);
                mBanner.setBackground(drawable);
            }
        });

        // Any value other than "0" counts as collected.
        if ("0".equals(courseDatas.getData().getIs_collection())) {
            mCheckBox.setChecked(false);
            isCheckd = 0;
        } else {
            mCheckBox.setChecked(true);
            isCheckd = 1;

        }

        // Read before setChapter can prepend the demo row, so it reflects the course's real first
        // chapter.
        isGaodun_baoli = "1".equals(courseDatas.getData().getChapter().get(0).getVideo_platform());

        // Order matters: setDetails sets mCoursePrice and mTeach, which setChapter and
        // initListener rely on.
        setDetails(courseDatas);
        setChapter(courseDatas);
        setFile(courseDatas.getData().getCourseFiles());
        initListener();
    }

    //设置详情数据
    private void setDetails(CourseData courseDatas) {
        final CourseData.DataBean info = courseDatas.getData();

        TextView mTimeAndNumber = (TextView) mCourseData.findViewById(R.id.number);
        TextView mTitle = (TextView) mCourseData.findViewById(R.id.title);
        TextView mType = (TextView) mCourseData.findViewById(R.id.type);
        RelativeLayout mTopicDiv = (RelativeLayout) mCourseData.findViewById(R.id.topicsDiv);
        RecyclerView mTopicRecy = (RecyclerView) mCourseData.findViewById(R.id.topicsRecy);
        mTeach = (RelativeLayout) mCourseData.findViewById(R.id.gangwei_teach);
        TextView mTeachTitle = (TextView) mCourseData.findViewById(R.id.teach_content);
        ImageView mTeachHead = (ImageView) mCourseData.findViewById(R.id.teach_head);
        TextView mTeachName = (TextView) mCourseData.findViewById(R.id.teach_name);
        RelativeLayout mCourseThree = (RelativeLayout) mCourseData.findViewById(R.id.courseThree);
        RelativeLayout mCourseOne = (RelativeLayout) mCourseData.findViewById(R.id.courseOne);
        RelativeLayout mCourseTwo = (RelativeLayout) mCourseData.findViewById(R.id.courseTwo);
        TextView mOneData = (TextView) mCourseData.findViewById(R.id.ex_one);
        TextView mTwoData = (TextView) mCourseData.findViewById(R.id.ex_two);

        mTitle.setText(info.getCourse_title());
        if ("0".equals(info.getIs_vip())) {
            mCoursePrice = true;
            mType.setText("免费");
        } else {
            mCoursePrice = false;
            mType.setText("会员");
        }
        // Example: duration 45 and play count 120 give "/  45分钟  /  120人已学".
        mTimeAndNumber.setText("/  " + info.getDuration() + "分钟  /  " + info.getPlay_count() + "人已学");

        if (info.getBelongedToClass().size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mTopicRecy.setLayoutManager(layoutManager);
            XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_sushu_topic, info.getBelongedToClass(), "CourseTopic");
            mTopicRecy.setAdapter(adapter);
            adapter.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    // Type "1" and "2" choose the topic screen's mode; any other type sends no
                    // COURSETYPE.
                    if ("1".equals(info.getBelongedToClass().get(postion).getType())) {
                        map.put("COURSETYPE", "JINENG");
                    } else if ("2".equals(info.getBelongedToClass().get(postion).getType())) {
                        map.put("COURSETYPE", "GANGWEI");
                    }
                    map.put("COURSEID", info.getBelongedToClass().get(postion).getClass_id());
                    startActivity(SpecialCourseDetail_AC.class, map);
                }
            });
        } else {
            mTopicDiv.setVisibility(View.GONE);
        }
        String teachID = info.getTeacher().getTeacher_id();
        // A null or empty teacher id hides the teacher row, so its click never fires.
        if (teachID != null && !teachID.equals("")) {
            mTeachTitle.setText(info.getTeacher().getBrief());
            Glide.with(this).load(info.getTeacher().getAvatar()).centerCrop().transform(new myGlideCircleTransform(this, 1, getResources().getColor(R.color.colorGray_99))).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mTeachHead);
            mTeachName.setText(info.getTeacher().getName());
        } else {
            mTeach.setVisibility(View.GONE);
        }
        // Each of the three text sections is hidden when its field is null; an empty string still
        // shows an empty section.
        if (info.getCourse_brief() == null) {
            mCourseOne.setVisibility(View.GONE);
        } else {
            mOneData.setText(info.getCourse_brief());
        }
        if (info.getCourse_income() == null) {
            mCourseTwo.setVisibility(View.GONE);
        } else {
            mTwoData.setText(info.getCourse_income());
        }
        if (info.getCourse_outline() == null) {
            mCourseThree.setVisibility(View.GONE);
        } else {
            ((TextView) mCourseData.findViewById(R.id.ex_three)).setText(info.getCourse_outline());
        }
    }

    //设置目录数据
    private void setChapter(final CourseData courseDatas) {
        TextView chapterInfo = (TextView) mCourseItme.findViewById(R.id.chapterInfo);
        mRecy = (RecyclerView) mCourseItme.findViewById(R.id.recyCourse);
        // Rows are added to the list returned here. The click handler and playVoid read
        // getChapter() again and compare against its size, so they expect it to hold these added
        // rows.
        final List<CourseData.DataBean.ChapterBean> chapterList = courseDatas.getData().getChapter();
        isShiTing = courseDatas.getData().getDemo_chapter().size() != 0;

        // The demo row is prepended only for a non-VIP user on a members-only course without
        // permission, when a demo exists and the last row is not already titled 课程介绍.
        final boolean demoInFront = "0".equals(UserData.getIsVip()) && !mCoursePrice && !userPermission && isShiTing && !"课程介绍".equals(chapterList.get(chapterList.size() - 1).getTitle());
        if (demoInFront) {
            final CourseData.DataBean.DemoChapterBean demoData = courseDatas.getData().getDemo_chapter().get(0);
            CourseData.DataBean.ChapterBean shiTing = new CourseData.DataBean.ChapterBean();
            shiTing.setId(demoData.getId());
            shiTing.setTitle("课程介绍");
            shiTing.setLength(demoData.getLength());
            shiTing.setVideo_platform(demoData.getVideo_platform());
            shiTing.setIs_demo(demoData.getIs_demo());
            shiTing.setIs_study(demoData.getIs_study());
            chapterList.add(0, shiTing);
        }
        // The chapter count is read after any demo row is added and before the test row is
        // appended.
        int num = courseDatas.getData().getQuestionNum();
        isShiTi = false;
        if (num > 0) {
            isShiTi = true;
            chapterInfo.setText("共" + courseDatas.getData().getChapter().size() + "章节，" + num + "道测试题");
            CourseData.DataBean.ChapterBean shiTing = new CourseData.DataBean.ChapterBean();
            shiTing.setId(mCourseID);
            shiTing.setTitle("课后测试");
            shiTing.setLength("共" + num + "题，完成所有章节，可进行测试");
            // The test row's study flag comes from is_locked.
            shiTing.setIs_study(courseDatas.getData().getIs_locked());
            chapterList.add(shiTing);
        } else {
            isShiTi = false;
            chapterInfo.setText("共" + courseDatas.getData().getChapter().size() + "章节");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(layoutManager);
        Log.i("weibo", "上次位置" + courseDatas.getData().getLastLearnChapter());
        // The adapter gets the permission, the last learned chapter and whether demo and test rows
        // exist, and uses them to draw each row's state.
        XRecyAdapter adapter = new XRecyAdapter(this, R.layout.item_lubo_course, chapterList, "CourseChapter", userPermission, courseDatas.getData().getLastLearnChapter(), isShiTing, isShiTi);
        mRecy.setAdapter(adapter);

        adapter.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The last row is the test only when isShiTi; otherwise it is an ordinary chapter
                // and plays like the others.
                if (postion == courseDatas.getData().getChapter().size() - 1) {
                    if (isShiTi) {
                        List<CourseData.DataBean.ChapterBean> into = courseDatas.getData().getChapter();
                        // Every row between the start and the test must have is_study other than
                        // "0", and a prepended demo at index 0 is skipped. Example: for rows demo,
                        // A, B, test where B is unstudied, the check stops at i = 2 with a toast.
                        if (demoInFront) {
                            for (int i = 1; i < into.size() - 1; i++) {
                                if ("0".equals(into.get(i).getIs_study())) {
                                    ToastUtilis.showToast("您需要学完所有章节才能参加课后练习");
                                    return;
                                }
                            }
                        } else {
                            for (int i = 0; i < into.size() - 1; i++) {
                                if ("0".equals(into.get(i).getIs_study())) {
                                    ToastUtilis.showToast("您需要学完所有章节才能参加课后练习");
                                    return;
                                }
                            }
                        }
                        // Even with every chapter studied, the test needs permission.
                        if (userPermission) {
                            ArrayMap<String, String> map = new ArrayMap<>();
                            map.put("COURSEID", mCourseID);
                            startActivity(Exercise_AC.class, map);
                        } else {
                            ToastUtilis.showToast("没有权限");
                        }
                    } else {
                        readyPlay(postion);
                    }
                } else {
                    readyPlay(postion);
                }
            }
        });
    }


    private void readyPlay(int pos){
        // Opens login when logged out but does not return; prepareVoid then stops because the
        // token is empty.
        checkLogin();
        // Stored before any request so the key reply can find the chapter.
        startPosition = pos;
        // Only row 0 with a demo and no permission becomes -1, which plays the demo alone. Every
        // other case plays the course list from pos.
        if (pos == 0) {
            if (isShiTing){
                if (userPermission) {
                    prepareVoid(0);
                } else {
                    prepareVoid(-1);
                }
            }else{
                prepareVoid(0);
            }
        } else {
            prepareVoid(pos);
        }
    }


    //设置文件数据
    private void setFile(final List<CourseData.DataBean.CourseFilesBean> courseFiles) {
        mRecyFile = (RecyclerView) mCourseFile.findViewById(R.id.recyFile);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyFile.setLayoutManager(layoutManager2);
        XRecyAdapter adapterFile = new XRecyAdapter(this, R.layout.item_course_file, courseFiles, "CourseFile");
        mRecyFile.setAdapter(adapterFile);
        adapterFile.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Files open only with permission.
                if (userPermission) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    // The preview screen gets the file name under Type, the URL under COURSEID and
                    // the file type under Complete.
                    map.put("Type", courseFiles.get(postion).getFile_name());
                    map.put("COURSEID", courseFiles.get(postion).getFile_url());
                    map.put("Complete", courseFiles.get(postion).getFile_type());
                    startActivity(FilePreview_AC.class, map);
                } else {
                    ToastUtilis.showToast("没有权限");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                if (userPermission){
                    // The download dialog gets the screen height and the raw detail JSON saved
                    // from the LUBO_DETAIL reply.
                    DwonloadCourseDialog lc = new DwonloadCourseDialog(this,height,mDownloadList,mCourseID);
                    lc.show();
                }else{
                    ToastUtilis.showToast("没有权限下载");
                }
                break;
            case R.id.like:
                // Logged out: open login and undo the tick, since nothing is recorded.
                if ("".equals(UserData.getToken())){
                    startActivity(Logging_AC.class);
                    mCheckBox.setChecked(false);
                } else {
                    // Only the in-memory choice changes; onStop sends it.
                    if (mCheckBox.isChecked()) {
                        isKeep = 1;
                    } else {
                        isKeep = 0;
                    }
                }
                break;
            case R.id.gnPlay:
                // The overlay play button acts like a click on the first row.
                readyPlay(0);
                break;
            case R.id.gangwei_teach:
                ArrayMap<String, String> mapt = new ArrayMap<>();
                // The teacher screen gets the name under COURSETYPE and the id under COURSEID.
                mapt.put("COURSETYPE", courseData.getData().getTeacher().getName());
                mapt.put("COURSEID", courseData.getData().getTeacher().getTeacher_id());
                startActivity(TeachDetail_AC.class, mapt);
                break;
            case R.id.share:
                String shareOne = courseData.getData().getCourse_title();
                String shareTwo = courseData.getData().getCategory_url();
                String shareThree = courseData.getData().getCourse_brief();
                // Sharing needs a title and a category_url; the brief may be null. category_url is
                // URL-decoded as UTF-8, which every Java platform supports, so the catch is not
                // reached in practice.
                if (shareTwo != null && shareOne != null) {
                    try {
                        String url = "http://www.course-site.example/course/" + mCourseID + "/";
                        ShareUtils.showShare(this, shareOne + "| 学课网好课共学", shareThree, URLDecoder.decode(shareTwo, "utf-8"), url, 0, new ShareInterface() {
                            @Override
                            public void share(String istype) {

                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //判断网络连接类型并提醒用户
    private void prepareVoid(final int clickPosition) {
        // Logged-out users get nothing here; readyPlay has already opened login.
        if (!"".equals(UserData.getToken())){
            final int type = checkNetWork();
            switch (type) {
                case 0:    //使用wifi
                    checkVoidType(clickPosition);
                    break;
                case 1:    //使用流量
                    // On mobile data a warning dialog is shown, and playback continues only
                    // through its callback.
                    MyDialog_one remind4 = new MyDialog_one(this, 4, "您正在使用移动网络观看将产生流量费用", getString(R.string.go_setting), getString(R.string.continue_void));
                    remind4.setOnClickListenerWB(new MyDialog_one.OnClickListenerWB() {
                        @Override
                        public void mCallback() {
                            checkVoidType(clickPosition);
                        }
                    });
                    remind4.show();
                    break;
                case 2:    //未开启流量提醒
                    // Reminder switched off: go ahead without asking.
                    checkVoidType(clickPosition);
                    break;
            }
        }
    }

    //检查课程类型（高顿、保利）
    private void checkVoidType(int clickPosition) {
        // -1 requests one key for the first demo chapter; other positions go through the
        // permission check and then the full key list. Either way, courses flagged by
        // isGaodun_baoli stop with a toast.
        if (clickPosition == -1) {
            if (isGaodun_baoli) {
                ToastUtilis.showToast("课程无法加载");
            } else {
                getKey(courseData.getData().getDemo_chapter().get(0).getVideo_id(),
                        courseData.getData().getDemo_chapter().get(0).getId());
            }
        } else {
            if (isGaodun_baoli) {
                ToastUtilis.showToast("课程无法加载");
            } else {
                checkResults();
            }
        }
    }

    //检查用户权限，网校打卡
    private void checkResults() {
        // Without permission nothing is requested.
        if (userPermission) {
            // Inside a topic with a series id, a JOIN request is also sent. CallBack has no branch
            // for its reply, and the key list is requested without waiting for it.
            if (mCid != null && !"".equals(mCid)) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("series_id", mTxID);
                if (mTxID != null) {
                    new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.JOIN, map);
                }
            }
            getKeyList();
        } else {
            ToastUtilis.showToast("没有权限");
        }
    }

    //获取播放秘钥所有(高顿)
    public void getKeyList() {
        // The reply under GETGAODUNPLAYALLKEY stores the raw list and then asks for progress.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("course_id", mCourseID);
        new GetData().getNetWorkData(GetAllKeyBean.class, GlobalConstants.GETGAODUNPLAYALLKEY, map);
    }

    //获取播放秘钥（高顿）
    public void getKey(String video_id,String id) {
        // playVoid wraps the reply under GETGAODUNPLAYKEY into a one-item list.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("video_id", video_id);
        map.put("vid", id);
        new GetData().getNetWorkData(CheckloginBean.class, GlobalConstants.GETGAODUNPLAYKEY, map);
    }

    //检查网络类型// 0 WiFi  1 流量   2 未开启流量提醒
    private int checkNetWork() {
        // SwitchLook defaults to true. With the reminder on, the result is 0 for WiFi or 1
        // otherwise; with it off, the result is 2 whatever the network.
        if (MySharedPreferences.getBoolean("SwitchLook", true)) {
            return CheckNewWork.isWiFiActive() ? 0 : 1;
        } else {
            return 2;
        }
    }

    //检查登录状态
    private void checkLogin() {
        String token = UserData.getToken();
        // An empty token means logged out. This only opens the login screen and does not stop the
        // caller.
        if ("".equals(token)) {
            startActivity(Logging_AC.class);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps radio to page: data 0, chapter 1, file 2. This method and onPageSelected trigger
        // each other, but the second call finds the other side already matching, so the pair
        // settles.
        switch (checkedId) {
            case R.id.chapterRadio:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.dataRadio:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.fileRadio:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio group in step with swipes.
        switch (position) {
            case 0:
                mDataRadio.setChecked(true);
                break;
            case 1:
                mChapterRadio.setChecked(true);
                break;
            case 2:
                mFileRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
