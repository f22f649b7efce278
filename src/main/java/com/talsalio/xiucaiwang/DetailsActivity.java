/*
 * Shows one course's details and lets the user play, share or download it. onCreate checks the
 * network: offline, it shows a retry state; online, initValue sends the detail request and
 * setEvent wires the listeners. The detail response fills the chapter, related-course and
 * introduction pages and sets the pricing label. A play request goes through checkPlayVideo, which
 * asks the server whether the chapter may play and then hands off to playVideo. The fields
 * chapter, postion, demo and detailBean are shared by these steps, and isLoading keeps the detail
 * request and play checks from overlapping.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.adapter.DetailsBaseAdapter;
import com.talsalio.xiucaiwang.adapter.DetailsInterrelatedAdapter;
import com.talsalio.xiucaiwang.business.DownloadUpperLimit;
import com.talsalio.xiucaiwang.business.GratisTime;
import com.talsalio.xiucaiwang.business.InspectionEntry;
import com.talsalio.xiucaiwang.db.CourseDB;
import com.talsalio.xiucaiwang.db.StudyLogDB;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.DetailBean;
import com.talsalio.xiucaiwang.domain.Getdownloadcoursecount;
import com.talsalio.xiucaiwang.domain.StudyLogBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.GetTime;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.IsVIPRestriction;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.video.GetPolayKey;
import com.talsalio.xiucaiwang.video.MediaController;
import com.talsalio.xiucaiwang.view.CourseSpecialitysView;
import com.talsalio.xiucaiwang.view.MyDialog;
import com.talsalio.xiucaiwang.view.RemindDialog;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 类功能(类的设计功能、解决的问题):
 * 课程详情页面
 */
public class DetailsActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Chapter list on the second pager page; it gets its adapter only after a detail response with
     * status 0 arrives.
     */
    private ListView listView;
    /**
     * The four sections of the introduction page (brief, income, outline, teacher); each one is
     * hidden when its text is missing.
     */
    private CourseSpecialitysView oneTv, twoTv, threeTv, fourTv;
    private RadioGroup mGroup;
    /**
     * Tabs that match pager pages 0, 1 and 2; all three are disabled while the screen is in its
     * offline state.
     */
    private RadioButton mParticulars, mSection, mThreeButton;
    private TextView intterreTv, mTime, mQX, mNumeber;
    /**
     * mNoNetwork is the image shown only in the offline state; initValue hides it again.
     */
    private ImageView mImageView,  mNoNetwork;
    /**
     * Indicator lines under the three tabs; both listeners in progessView keep exactly one of them
     * visible.
     */
    private View mViewLeft, mViewRight, mViewThree;
    /**
     * mPlay shows a retry image when offline, then a play image, or a free-play image when the
     * course has a demo chapter.
     */
    private ImageView mPlay, mShare, mBack, downloadButton;
    private ViewPager mViewpager;
    private TextView mPlayText;
    /**
     * mImageViewURL is read from the "void_image" preference, which a related-course click writes
     * before reopening this screen; it is used as the cover and as the share image.
     */
    private String mImageViewURL, mCourseTitle;
    // 课程介绍viewpager
    private ArrayList<View> contentList;
    /**
     * 相关课程
     */
    private ListView minterrelatedListview;
    /**
     * Buffering indicator handed to the video view in playVideo.
     */
    private ProgressBar loading;
    private IjkVideoView videoView;
    /**
     * Null until a detail response with status 0 arrives; chapter clicks call click on it to mark
     * the chosen row.
     */
    private DetailsBaseAdapter baseAdapter;
    /**
     * 方便存储到本地
     */
    private String courseJson;
    /**
     * Cover frame over the player; tapping it works like the play button, and playVideo hides it.
     */
    private FrameLayout fl;
    /**
     * 当前选中的章节位置
     */
    private int postion = 0;
    // 封面或播放键播放的试看章节；点章节列表播放时为 null
    private DetailBean.Data.demoData demo;
    /**
     * Null until a detail response with status 0 arrives, so the play and download paths check for
     * null or empty before indexing it.
     */
    private ArrayList<DetailBean.Data.chapterData> chapter;
    /**
     * Set by every response that passes CommonResultCheck, even one whose status is not 0.
     */
    private DetailBean detailBean;
    /**
     * Course id from the "id" intent extra; it is sent as course_id, passed to MyDialog and put
     * into the share link.
     */
    private String mId;
    /**
     * Count of locally downloaded courses read in initValue; the download flow compares it with
     * the server's count.
     */
    private int number;//下载课程数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Views are bound first, because both branches below touch mPlayText, mPlay and the tabs.
        initView();
        // A non-empty token means a logged-in user; the "lock" flag lets the login time be stored
        // only once, until something else sets "lock" back to true.
        if (!"".equals(UIUtils.getString(DetailsActivity.this, "token",""))) {
            if (UIUtils.getBoolean(DetailsActivity.this, "lock", true)) {
                //获取当前登录的时间
                UIUtils.putString(DetailsActivity.this, "Check_IsOvertime(OT)", GetTime.getTime());
                UIUtils.putBoolean(DetailsActivity.this, "lock", false);
            }
            // Checks for a login from another device on every entry made with a token.
            InspectionEntry.isMuchLogin(DetailsActivity.this, false);
        }

        // Offline state: the cover and pager are hidden, only back, download and share are wired,
        // and the tabs are disabled, so nothing touches the still-null chapter data.
        if (!UIUtils.isNetworkAvailable(this)) {
            mPlayText.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            mPlay.setImageResource(R.drawable.retry_btn);
            mNoNetwork.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(this);

            downloadButton.setOnClickListener(this);
            mShare.setOnClickListener(this);
            mSection.setEnabled(false);
            mParticulars.setEnabled(false);
            mThreeButton.setEnabled(false);
            // In the offline state the play button acts as retry: once the network returns it runs
            // the normal startup, and setEvent then replaces this listener with the activity's own
            // onClick.
            mPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (UIUtils.isNetworkAvailable(DetailsActivity.this)) {
                        /**
                         * 进行是否多人登录
                         */
                        InspectionEntry.isMuchLogin(DetailsActivity.this, false);
                        initValue();
                        setEvent();
                    } else {
                        ToastUtilis.showToast(DetailsActivity.this, getString(R.string.network_error));
                    }
                }
            });
        } else {
            // Online: the detail request starts and the listeners are wired at once; the data
            // arrives later through the callback.
            initValue();
            setEvent();
        }
    }

    /**
     * initView only binds views and inflates the three pager pages; no data is loaded here.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.arrows_back);
        /**
         * 课程详细介绍
         */
        mViewpager = (ViewPager) findViewById(R.id.viewpager_details_viewpager);
        ((TextView) findViewById(R.id.title_navbar_tv)).setText("课程详情");
        mGroup = (RadioGroup) findViewById(R.id.group_details_radiogroup);
        mParticulars = (RadioButton) findViewById(R.id.button_particulars_details);
        mSection = (RadioButton) findViewById(R.id.button_section_details);
        mThreeButton = (RadioButton) findViewById(R.id.button_section_interrelated);
        intterreTv = (TextView) findViewById(R.id.intterrelated_title);
        mViewLeft = findViewById(R.id.view1);
        mViewRight = findViewById(R.id.view2);
        mViewThree = findViewById(R.id.view3);

        mImageView = (ImageView) findViewById(R.id.imageview_details_iv);
        fl = (FrameLayout) findViewById(R.id.frame_details_framelayout);
        videoView = (IjkVideoView) findViewById(R.id.videoview_video);
        loading = (ProgressBar) findViewById(R.id.loadingprogress);
        mPlay = (ImageView) findViewById(R.id.play_void);
        mPlayText = (TextView) findViewById(R.id.play_text);
        mShare = (ImageView) findViewById(R.id.share);
        mNoNetwork = (ImageView) findViewById(R.id.no_network);
        mQX = (TextView) findViewById(R.id.intterrelated_jurisdiction);
        mTime = (TextView) findViewById(R.id.intterrelated_time);
        mNumeber = (TextView) findViewById(R.id.intterrelated_number);

        /**
         * 课程介绍listview
         */
        View courseparticulars_particulars = LayoutInflater.from(this)
                .inflate(R.layout.courseparticulars_particulars, null);

        // These views live in the inflated page, not in the activity layout, so they are looked up
        // on that page's root.
        oneTv = (CourseSpecialitysView) courseparticulars_particulars
                .findViewById(R.id.particulars_one);
        twoTv = (CourseSpecialitysView) courseparticulars_particulars
                .findViewById(R.id.particulars_two);
        threeTv = (CourseSpecialitysView) courseparticulars_particulars
                .findViewById(R.id.particulars_three);
        fourTv = (CourseSpecialitysView) courseparticulars_particulars
                .findViewById(R.id.particulars_four);

        /**
         * 课程章节
         */
        View courseparticulars_chapter = LayoutInflater.from(this).inflate(
                R.layout.courseparticulars_chapter, null);
        listView = (ListView) courseparticulars_chapter
                .findViewById(R.id.listview_courseparticulars_listview);
        /**
         * 相关课程
         */
        View courseparticulars_interrelated = LayoutInflater.from(this)
                .inflate(R.layout.courseparticulars_interrelated, null);
        // Related-course list on the third page; it shares onItemClick with the chapter list.
        minterrelatedListview = (ListView) courseparticulars_interrelated
                .findViewById(R.id.courseparticulars_interrelated_listview);
        // 下载课程
        downloadButton = (ImageView) findViewById(R.id.button_download_course);

        // The order of contentList decides the page indexes 0, 1 and 2 that progessView maps to
        // the three tabs, so it must match the tab order.
        contentList = new ArrayList<>();
        contentList.add(courseparticulars_particulars);
        contentList.add(courseparticulars_chapter);
        contentList.add(courseparticulars_interrelated);
    }

    /**
     * 初始化值
     */
    private void initValue() {
        // Course id and title come from the intent that started this screen; a related-course
        // click fills both.
        mId = getIntent().getStringExtra("id");
        mCourseTitle = getIntent().getStringExtra("title");
        mImageViewURL = UIUtils.getString(DetailsActivity.this, "void_image", "");
        // Turns the tabs back on, because the offline branch of onCreate may have disabled them.
        mSection.setEnabled(true);
        mParticulars.setEnabled(true);
        mThreeButton.setEnabled(true);

        // The request is asynchronous, so the screen below is switched to its online state before
        // any course data is present.
        progessCourseParticularsGetDataFromServer();
        mNoNetwork.setVisibility(View.GONE);
        mViewpager.setVisibility(View.VISIBLE);
        mPlayText.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);

        //当切换课程时候,此时此刻将会将默认高清清晰度
        UIUtils.putInt(DetailsActivity.this, "targetBitRate", 0);
        UIUtils.putInt(DetailsActivity.this, "bigChangeSmallBit", 0);
        CourseDB courseDB = new CourseDB(DetailsActivity.this);
        //当前下载数量
        number = courseDB.getDownloadCourseCount();
        // Registers the two-way link between tabs and pager.
        progessView();
        // 默认第一章播放
        listView.setSelection(0);
        // Shows the title from the intent at once, without waiting for the server.
        intterreTv.setText(mCourseTitle);
    }

    /**
     * setEvent wires every click, item and completion listener; it is called once online, either
     * from onCreate or from the retry button.
     */
    private void setEvent() {

        downloadButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        fl.setOnClickListener(this);
        // Replaces the retry listener set by the offline branch with this activity's onClick.
        mPlay.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // 播放章节
        listView.setOnItemClickListener(this);
        // 相关课程
        minterrelatedListview.setOnItemClickListener(this);
        // 课程介绍
        mViewpager.setAdapter(new CourseParticularsAdapter());

        // On completion, the finished chapter is the demo played, else the one at postion. The record is
        // saved locally first, so it is kept even when offline or when the upload fails.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer arg0) {
                // The network state is read once, and the record is saved before deciding whether
                // to upload.
                boolean networkAvailable = UIUtils.isNetworkAvailable(DetailsActivity.this);
                //获取当前系统时间
                String date = GetTime.getTime();
                // Each completion adds one row to the local study log.
                StudyLogDB db = new StudyLogDB(DetailsActivity.this);
                StudyLogBean studyLog = new StudyLogBean();
                //课程id
                studyLog.chapter_id = demo != null ? demo.id : chapter.get(postion).id;
                //课程学习的时间
                studyLog.study_time = date;
                //将学习记录保存本地
                db.addStudyLog(studyLog);
                //当前有无网络
                if (networkAvailable) {
                    // 上传服务器
                    RequestParams parmes = new RequestParams();
                    // Every stored log is sent, not only the new one, so records saved while
                    // offline go up with the next completion.
                    ArrayList<StudyLogBean> list = db.getAllStudyLog();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            String c = list.get(i).chapter_id;
                            String s = list.get(i).study_time;
                            // A pair is added only when both values are present, which keeps
                            // chapter_ids[] and study_times[] the same length; two stored logs
                            // give two entries in each array.
                            if (s != null && c != null) {
                                parmes.addBodyParameter("chapter_ids[]", c);
                                parmes.addBodyParameter("study_times[]", s);
                            }
                        }
                    }
                    HttpHelper httpUtils = new HttpHelper(DetailsActivity.this);
                    httpUtils.send(GlobalConstants.SUBMITSTUDYINFO, parmes,
                            new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    // On failure the local logs are kept, so the next completion
                                    // retries them all.
                                    arg0.printStackTrace();
                                    Toast.makeText(
                                            DetailsActivity.this,
                                            DetailsActivity.this
                                                    .getString(R.string.network_error),
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> arg0) {
                                    // After a successful upload all local logs are deleted,
                                    // because they were all just sent.
                                    StudyLogDB db = new StudyLogDB(DetailsActivity.this);
                                    db.deleteStudyLog();
                                }
                            });
                }
            }
        });

    }

    //对当前activity进行点击事件
    @Override
    public void onClick(View v) {
        // For a logged-in user, every click first runs the multi-login check.
        if (!"".equals(UIUtils.getString(DetailsActivity.this, "token", ""))) {
            InspectionEntry.isMuchLogin(DetailsActivity.this, false);
        }
        switch (v.getId()) {
            case R.id.share://分享
                // Sharing needs a network; the link is built from the course id, and the image is
                // the cover URL.
                if (!UIUtils.isNetworkAvailable(this)) {
                    ToastUtilis.showToast(this,
                            getString(R.string.network_error));
                } else {
                    ShareUtils.showShare(this, mCourseTitle,
                            "秀财网,成就财务职业梦想",
                            mImageViewURL, "http://www.edu-portal.example/course/" + mId + "/", new OnekeyShare());
                    break;
                }
                break;
            // The cover frame and the play button both start from the top: the saved position is
            // cleared so onPrepared seeks to 0, and mode 1 makes checkPlayVideo prefer the demo
            // chapter.
            case R.id.frame_details_framelayout:
            case R.id.play_void://播放
                UIUtils.putInt(DetailsActivity.this, "currentPosition", 0);
                postion = 0;
                checkPlayVideo(1);
                break;
            case R.id.arrows_back://返回
                // Any pending toast is cancelled so it does not linger after the screen closes.
                ToastUtilis.cancelToast();
                finish();
                break;
            case R.id.button_download_course://下载
                if (!UIUtils.isNetworkAvailable(this)) {
                    ToastUtilis.showToast(this,
                            getString(R.string.network_error));
                } else {
                    // Download is refused when no chapters are loaded, which also covers the time
                    // before the detail response arrives.
                    if (chapter == null || chapter.isEmpty()) {
                        ToastUtilis.showToast(this, "视频不存在无法提供下载");
                        return;
                    }
                    if (IsVIPRestriction.isLogin(DetailsActivity.this)) {
                        final RequestParams parmes = new RequestParams();
                        //检测视频播放权限
                        parmes.addBodyParameter("chapter_id", chapter.get(chapter.size() - 1).id);
                        HttpHelper httpHelper = new HttpHelper(this);
                        httpHelper.send(GlobalConstants.CHECKPLAY, parmes,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        ToastUtilis.showToast(DetailsActivity.this, getString(R.string.network_error));
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        Gson gson = new Gson();
                                        CommonResult commonResult = gson.fromJson(arg0.result, CommonResult.class);
                                        // Status 1016 opens MyDialog for this course, status 1022
                                        // opens reminder dialog type 5, and any other status goes
                                        // on to the activation check.
                                        int polaySize = commonResult.getStatus();
                                        if (polaySize == 1016) {
                                            MyDialog dialog = new MyDialog(DetailsActivity.this, mId);
                                            dialog.show();
                                        } else if (polaySize == 1022) {
                                            RemindDialog remind5 = new RemindDialog(DetailsActivity.this, 5,
                                                    getString(R.string.ninyidadaobenyuekankeshangxian), getString(R.string.queren), null);
                                            remind5.show();
                                        } else {
                                            // An "is_activate" value of 0, which is also the
                                            // default, stops here with a prompt to bind a phone.
                                            int isActivate = UIUtils.getInt(DetailsActivity.this, "is_activate", 0);
                                            if (isActivate == 0) {
                                                RemindDialog remind3 = new RemindDialog(DetailsActivity.this, 3, "您的账号未激活,请绑定手机激活哦", "去绑定", "取消");
                                                remind3.show();
                                            } else {
                                                // Second request: the server's download count for
                                                // this user.
                                                final RequestParams parmes = new RequestParams();
                                                HttpHelper httpHelper = new HttpHelper(DetailsActivity.this);
                                                httpHelper.send(GlobalConstants.GETDOWNLOADCOURSECOUNT, parmes,
                                                        new RequestCallBack<String>() {

                                                            @Override
                                                            public void onFailure(HttpException arg0, String arg1) {
                                                                ToastUtilis.showToast(DetailsActivity.this, getString(R.string.network_error));
                                                            }

                                                            @Override
                                                            public void onSuccess(ResponseInfo<String> arg0) {
                                                                progressString(arg0.result);
                                                            }

                                                            private void progressString(String arg0) {
                                                                Gson gson = new Gson();
                                                                CommonResult commonResult = gson.fromJson(arg0, CommonResult.class);
                                                                // Only status 0 continues; any other status ends the
                                                                // flow without a message.
                                                                if (commonResult.getStatus() == 0) {
                                                                    Getdownloadcoursecount fromJson = gson.fromJson(arg0, Getdownloadcoursecount.class);
                                                                    //服务器下载数量
                                                                    int serverNumber = fromJson.data;
                                                                    // isGrade compares the server count with the local
                                                                    // count read in initValue; when it returns false
                                                                    // nothing more happens here.
                                                                    boolean grade = IsVIPRestriction.isGrade(DetailsActivity.this, serverNumber, number);
                                                                    if (grade) {

                                                                        // When isOverflow returns false, dialog type 6
                                                                        // offers to delete courses; otherwise the raw detail
                                                                        // JSON kept in courseJson is handed to the Wi-Fi
                                                                        // download check.
                                                                        boolean overflow = DownloadUpperLimit.isOverflow(DetailsActivity.this);
                                                                        if (!overflow) {
                                                                            RemindDialog remind6 = new RemindDialog(DetailsActivity.this, 6, "您还有10门课程未学完,请学完后删除再下载哦~", getString(R.string.zanbuxiazai), getString(R.string.shanchukecheng));
                                                                            remind6.show();
                                                                        } else {
                                                                            IsVIPRestriction.isWifiDownload(DetailsActivity.this, courseJson);
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;

            default:
                break;
        }
    }

    //listView中播放章节的事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both lists share this listener, so the parent's id tells which list was tapped.
        switch (parent.getId()) {
            // 判断当前视频能否播放或者w下载
            case R.id.listview_courseparticulars_listview:
                // The row is marked in the adapter and stored in postion before the check; with
                // mode 0, a successful check sets demo to null so the chosen chapter plays.
                baseAdapter.click(position);
                postion = position;
                checkPlayVideo(0);
                break;
            // 相关课程listveiw
            case R.id.courseparticulars_interrelated_listview:
                // Related items of type "zt" open the topic page; any other type reopens this
                // screen for that course.
                if (detailBean.data.related_course.get(position).course_type.equals("zt")) {
                    Intent intent = new Intent(DetailsActivity.this, TopicSpecialitysPage.class);
                    intent.putExtra("zt_id", detailBean.data.related_course.get(position).id);
                    ToastUtilis.cancelToast();
                    startActivity(intent);
                } else {
                    // This screen finishes first, then the new one reads the banner from
                    // "void_image" and the id and title from the extras.
                    finish();
                    Intent intent = new Intent(DetailsActivity.this,
                            DetailsActivity.class);
                    UIUtils.putString(DetailsActivity.this, "void_image", detailBean.data.related_course.get(position).banner_url);
                    UIUtils.putString(DetailsActivity.this, "courseid", detailBean.data.related_course.get(position).id);
                    intent.putExtra("id", detailBean.data.related_course.get(position).id);
                    intent.putExtra("title", detailBean.data.related_course.get(position).title);
                    ToastUtilis.cancelToast();
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Holds the bit rate chosen for the current video; 0 means none.
        int bit = UIUtils.getInt(DetailsActivity.this, "bigChangeSmallBit", 0);
        // A bit rate above 0 means one was chosen since this course was loaded (initValue resets
        // it to 0). The video now playing (the demo, else the current chapter) is then reloaded at
        // that bit rate, and playback seeks back to the saved position once it is prepared.
        if (chapter != null && !chapter.isEmpty() && bit > 0) {
            // Reloads the demo when one is playing, otherwise the chapter at postion.
            videoView.setVid(demo != null ? demo.video_id : chapter.get(postion).video_id, bit);
            videoView.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(IMediaPlayer arg0) {
                    videoView.seekTo(UIUtils.getInt(DetailsActivity.this, "currentPosition", 0));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Only calls through to the superclass.
        super.onResume();
    }

    /**
     * true: 正在请求数据,防止重复请求
     */
    private boolean isLoading = false;

    // 检测是否能播放视频
    private void checkPlayVideo(final int isOne) {
        // Also blocks play taps while the detail request is running, because that request sets the
        // same flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // When the user is not logged in, only the flag is cleared here.
        boolean isLogin = IsVIPRestriction.isLogin(DetailsActivity.this);
        if (isLogin) {
            // No chapters means there is nothing to check, so the flag is cleared and nothing is
            // sent.
            if (chapter == null || chapter.isEmpty()) {
                ToastUtilis.showToast(this, "该视频不存在");
                isLoading = false;
                return;
            }
            // picked stays null unless the cover or play button chose a demo chapter.
            DetailBean.Data.demoData picked = null;
            final RequestParams parmes = new RequestParams();
            // Mode 1 (cover or play button) uses the first demo chapter when it exists and is not
            // null, otherwise the first chapter; mode 0 uses the chapter at postion. Example: no
            // demo and mode 1 sends the id of chapter.get(0).
            if (1 == isOne) {
                //当是课程封面背景点击时
                if (detailBean.data.demo_chapter.size() != 0) {
                    //有试播课程时
                    if (detailBean.data.demo_chapter.get(0) != null) {
                        //课程封面背景点击,不是普通的课程播放,此时播放试播课程
                        picked = detailBean.data.demo_chapter.get(0);
                        parmes.addBodyParameter("chapter_id", picked.id);
                    } else {
                        //如果试播课程时间轴对象为null,则播放普通视频
                        parmes.addBodyParameter("chapter_id", chapter.get(0).id);
                    }
                } else {
                    //如果没有试播课程,则播放普通课程
                    parmes.addBodyParameter("chapter_id", chapter.get(0).id);
                }
            } else {
                //不是课程封面背景点击,则正常播放课程
                parmes.addBodyParameter("chapter_id", chapter.get(postion).id);
            }
            // demo is assigned only when playback actually starts, so a denied check leaves the
            // demo of the last played video in place.
            final DetailBean.Data.demoData checkedDemo = picked;
            HttpHelper httpHelper = new HttpHelper(this);
            httpHelper.send(GlobalConstants.CHECKPLAY, parmes,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            arg0.printStackTrace();
                            isLoading = false;
                            ToastUtilis.showToast(DetailsActivity.this,
                                    getString(R.string.network_error));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String chapterJson = arg0.result;
                            Gson gson = new Gson();
                            CheckplayBean checkplayBean = gson.fromJson(
                                    chapterJson, CheckplayBean.class);
                            // Status 1022 shows reminder dialog type 5 and stops; status 0 is
                            // playable; any other status opens MyDialog for this course.
                            int status = checkplayBean.status;
                            if (status == 1022) {
                                RemindDialog remind5 = new RemindDialog(
                                        DetailsActivity.this, 5,
                                        getString(R.string.ninyidadaobenyuekankeshangxian),
                                        getString(R.string.queren), null);
                                remind5.show();
                                isLoading = false;
                                return;
                            }
                            if (status == 0) {

                                // The Wi-Fi warning setting defaults to on; when it is on and
                                // Wi-Fi is not active, playback waits for the user to choose to
                                // continue in the dialog.
                                boolean is = UIUtils.getBoolean(DetailsActivity.this,
                                        "watchVideo_isChecked", true);
                                if (is) {
                                    boolean is2 = UIUtils.isWiFiActive(DetailsActivity.this);
                                    if (!is2) {
                                        RemindDialog remind4 = new RemindDialog(DetailsActivity.this, 4,
                                                getString(R.string.shifouyaozaifeiWIFIzhuangtaixiaguankan),
                                                getString(R.string.qushezhi),
                                                getString(R.string.jixuguankan));
                                        remind4
                                                .setOnClickListenerWB(new RemindDialog.OnClickListenerWB() {

                                                    @Override
                                                    public void hh() {
                                                        // Continuing from the dialog plays what this check
                                                        // approved, even though the flag was cleared
                                                        // earlier.
                                                        demo = checkedDemo;
                                                        playVideo();
                                                    }

                                                });
                                        remind4.show();
                                    } else {
                                        demo = checkedDemo;
                                        playVideo();
                                    }
                                } else {
                                    demo = checkedDemo;
                                    playVideo();
                                }
                            } else {
                                MyDialog dialog = new MyDialog(
                                        DetailsActivity.this, mId);
                                dialog.show();
                            }
                            // Cleared for every path that reaches here, including while the Wi-Fi
                            // dialog is still open.
                            isLoading = false;
                        }
                    });
        } else {
            // Not logged in: the flag is cleared so a later tap can try again.
            isLoading = false;
        }
    }

    /**
     * 调用播放器
     */
    public void playVideo() {
        // The player key is set before each start, and any current playback is released first.
        GetPolayKey.settingPolayKey(DetailsActivity.this);
        if (videoView != null) { //释放掉原有的视频播放
            videoView.release(true);
        }

        // The cover frame is swapped for the player.
        fl.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaBufferingIndicator(loading);
        videoView.setVideoLayout(1);
        // Seeks to the saved "currentPosition"; the play button and cover set it to 0 first, so
        // they start from the beginning.
        videoView.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer arg0) {
                videoView.seekTo(UIUtils.getInt(DetailsActivity.this,
                        "currentPosition", 0));
            }
        });
        MediaController mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        // "old" and "zjID" record the video and chapter now playing: the demo checked, else the one at postion.
        String vid = demo != null ? demo.video_id : chapter.get(postion).video_id;
        // "old" stores the video id about to play.
        UIUtils.putString(DetailsActivity.this, "old", vid);
        videoView.setMediaController(mediaController);
        videoView.setVid(vid);
        // "zjID" stores the chapter id that goes with the video passed to setVid above.
        UIUtils.putString(DetailsActivity.this, "zjID", demo != null ? demo.id : chapter.get(postion).id);

    }

    /**
     * 类功能(类的设计功能、解决的问题): ViewPager的滑动点击事件
     */
    public void progessView() {
        // radioGroup check事件
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {

                // Each tab id maps to one page index and shows only its own indicator line.
                switch (arg1) {
                    case R.id.button_particulars_details:
                        mViewLeft.setVisibility(View.VISIBLE);
                        mViewRight.setVisibility(View.INVISIBLE);
                        mViewThree.setVisibility(View.INVISIBLE);
                        mViewpager.setCurrentItem(0);
                        break;
                    case R.id.button_section_details:
                        mViewLeft.setVisibility(View.INVISIBLE);
                        mViewRight.setVisibility(View.VISIBLE);
                        mViewThree.setVisibility(View.INVISIBLE);
                        mViewpager.setCurrentItem(1);
                        break;
                    case R.id.button_section_interrelated:
                        mViewLeft.setVisibility(View.INVISIBLE);
                        mViewRight.setVisibility(View.INVISIBLE);
                        mViewThree.setVisibility(View.VISIBLE);
                        mViewpager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // viewpager,滑动的点击事件
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滚动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // 是当新的页面被选中时调用
            @Override
            public void onPageSelected(int arg0) {
                // Swiping also updates the indicator lines and checks the matching tab.
                switch (arg0) {
                    case 0:
                        mViewLeft.setVisibility(View.VISIBLE);
                        mViewRight.setVisibility(View.INVISIBLE);
                        mViewThree.setVisibility(View.INVISIBLE);
                        mParticulars.setChecked(true);
                        break;
                    case 1:
                        mViewLeft.setVisibility(View.INVISIBLE);
                        mViewRight.setVisibility(View.VISIBLE);
                        mViewThree.setVisibility(View.INVISIBLE);
                        mSection.setChecked(true);
                        break;
                    case 2:
                        mViewLeft.setVisibility(View.INVISIBLE);
                        mViewRight.setVisibility(View.INVISIBLE);
                        mViewThree.setVisibility(View.VISIBLE);
                        mThreeButton.setChecked(true);
                        break;
                    default:
                        break;

                }
            }

            // 滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 课程详情,请求服务器数据
     */

    private void progessCourseParticularsGetDataFromServer() {
        // The flag stays set until the response is handled, so play taps are ignored until the
        // chapter data is loaded.
        isLoading = true;
        final RequestParams parmes = new RequestParams();
        // The course id comes from the intent, read in initValue.
        parmes.addBodyParameter("course_id", mId);
        HttpHelper httpHelper = new HttpHelper(this);
        httpHelper.send(GlobalConstants.LUBO_DETAIL, parmes,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        isLoading = false;
                        ToastUtilis.showToast(DetailsActivity.this,
                                getString(R.string.network_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The raw response is kept in courseJson because the download flow passes
                        // it on.
                        courseJson = arg0.result;
                        progessCourseParticularsJSON(courseJson);
                    }
                });
    }

    /**
     * json解析并加载到listveiw中
     */

    protected void progessCourseParticularsJSON(String result) {
        Gson gson = new Gson();
        // When CommonResultCheck rejects the response, nothing is parsed and only the loading flag
        // is cleared.
        boolean success = CommonResultCheck.CheckResult(this, result);
        if (success) {
            detailBean = gson.fromJson(result, DetailBean.class);
            int status = detailBean.status;
            String message = detailBean.message;
            // The learner count is shown before the status check, so it also appears for a
            // non-zero status.
            mNumeber.setText(detailBean.data.play_count + "人已学");
            if (status == 0) {
                //将当前播放的课程保存到本地,为点击视频下载时候可以读取到
                UIUtils.putString(DetailsActivity.this, "storageTitle", detailBean.data.course_title);
                chapter = detailBean.data.chapter;
                // Starts with the play image and switches to the free-play image only when the
                // first demo entry exists.
                mPlay.setImageResource(R.drawable.void_play);
                if (detailBean.data.demo_chapter.size() != 0) {
                    if (detailBean.data.demo_chapter.get(0) != null) {
                        mPlay.setImageResource(R.drawable.freeplay_icon);
                    }
                }
                // 章节
                baseAdapter = new DetailsBaseAdapter(DetailsActivity.this,
                        chapter, R.layout.item_courseparticulars_chapter);
                // From here, chapter taps reach onItemClick with real rows.
                listView.setAdapter(baseAdapter);
                // 相关课程
                DetailsInterrelatedAdapter interrelatedAdapter = new DetailsInterrelatedAdapter(
                        this, detailBean.data.related_course, R.layout.item_courseflactivity);
                minterrelatedListview.setAdapter(interrelatedAdapter);


                // 课程简介
                if (!"".equals(detailBean.data.course_brief)) {
                    oneTv.setTextValue(DetailsActivity.this, "课程简介",
                            detailBean.data.course_brief, false, null, null);
                } else {
                    oneTv.setVisibility(View.GONE);

                }

                // 课程收益
                if (!"".equals(detailBean.data.course_income)) {
                    twoTv.setTextValue(DetailsActivity.this, "课程收益",
                            detailBean.data.course_income, false, null, null);
                } else {
                    twoTv.setVisibility(View.GONE);

                }
                // 课程大纲
                if (!"".equals(detailBean.data.course_outline)) {
                    threeTv.setTextValue(DetailsActivity.this, "课程大纲",
                            detailBean.data.course_outline, false, null, null);
                } else {
                    threeTv.setVisibility(View.GONE);
                }

                // 老师简介
                if (detailBean.data.teacher.brief != null) {
                    fourTv.setTextValue(DetailsActivity.this, "老师简介",
                            detailBean.data.teacher.brief, true,
                            detailBean.data.teacher.avatar,
                            detailBean.data.teacher.name);
                } else {
                    fourTv.setVisibility(View.GONE);
                }
                BitmapUtils bitmapUtils = new BitmapUtils(DetailsActivity.this);
                // The cover comes from the URL read from preferences in initValue, not from the
                // response.
                bitmapUtils.display(mImageView, mImageViewURL);
                /**
                 * 详情价格以及免费时间显示
                 */
                if ("0".equals(detailBean.data.is_vip)) {
                    mQX.setText("免费");
                    mQX.setTextColor(getResources().getColor(R.color.lvse));
                    mTime.setVisibility(View.GONE);
                } else {
                    /**
                     * 用来判断免费时间还是其他时间要用到
                     */
                    String startTime = detailBean.data.free_time_start;
                    String endTime = detailBean.data.free_time_end;
                    // A free window is evaluated when either the start or the end text is
                    // non-empty; GratisTime returns keys 1 to 5: now, start, end, days and hours.
                    if (!"".equals(startTime) || !"".equals(endTime)) {
                        String presentTime = GetTime.getTime();
                        SparseArray<Long> timeArray = GratisTime.gratisTime(startTime, presentTime, endTime);
                        // 当前时间
                        Long presenT = timeArray.get(1);
                        // 开始时间
                        Long startT = timeArray.get(2);
                        // 结束时间
                        Long endT = timeArray.get(3);
                        // 天
                        Long valueTwo = timeArray.get(4);
                        // 小时
                        Long hour = timeArray.get(5);

                        /**
                         * 免费时间断
                         */
                        if (startT < presenT && presenT < endT) {
                            // Strictly inside the window the limited-free label is shown with days
                            // when over 0, else hours; for example, 0 days and 5 hours shows
                            // "5小时".
                            mQX.setText("限免");
                            mTime.setVisibility(View.VISIBLE);
                            mQX.setTextColor(getResources()
                                    .getColor(R.color.lvse));
                            if (valueTwo > 0) {
                                mTime.setText(valueTwo + "天");
                            } else {
                                mTime.setText(hour + "小时");
                            }
                        } else {
                            // Outside the window, the members-only label is shown in the tangerine
                            // color.
                            mQX.setText("会员免费看");
                            mTime.setVisibility(View.GONE);
                            mQX.setTextColor(getResources().getColor(
                                    R.color.text_tangerine));
                        }
                    } else {
                        mQX.setText("会员免费看");
                        mTime.setVisibility(View.GONE);
                        mQX.setTextColor(getResources().getColor(
                                R.color.text_tangerine));
                    }
                }

            } else {
                // A non-zero status shows the server's message instead of filling the page.
                ToastUtilis.showToast(DetailsActivity.this, message);
            }
        }
        // Cleared for every response, so play taps work again after loading.
        isLoading = false;
    }

    /**
     * 类功能(类的设计功能、解决的问题): ViewPager适配器
     */
    class CourseParticularsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows contentList, which holds three pages.
            return contentList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page view itself is the key returned by instantiateItem, so comparing by
            // identity is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pre-inflated page is attached as is, so its list adapters and listeners survive
            // being re-added.
            container.addView(contentList.get(position));
            return contentList.get(position);
        }

        // 销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is only detached; contentList still holds it for the next instantiateItem.
            container.removeView((View) object);
        }
    }

    // 点击返回键
    @Override
    public void onBackPressed() {
        // The player is released after the screen starts finishing.
        super.onBackPressed();
        finish();
        if (videoView != null) { //释放掉原有的视频播放
            videoView.release(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) { //释放掉原有的视频播放
            // Releases the player when the screen is destroyed; after onBackPressed this is the
            // second release call.
            videoView.release(true);
        }
    }
}
