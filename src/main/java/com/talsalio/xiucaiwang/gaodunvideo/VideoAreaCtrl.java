/*
 * Plays a list of course videos in an embedded player view and reports study progress to the
 * server. The constructor builds the controls, picks the episode at the given position and starts
 * it after a short delay. Playback callbacks from the base controller then drive the flow:
 * onMediaStart restores the speed, onMediaPlay tracks position and stalls, and onMediaComplete
 * moves to the next episode while remembering the finished one. onMediaOver then submits progress
 * and deduction requests and reinitialises the player or shows the end mask. The static
 * clickPosition, seek and durationTime carry the current episode, position and duration between
 * these steps.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gaodun.media.adapter.IPlayAdapter;
import com.gaodun.media.video.AbsVideoPlayerCtrl;
import com.gaodun.media.video.ExoPlayerManager;
import com.gaodun.media.video.VideoPlayManager;
import com.gaodun.util.network.INetEventListener;
import com.gaodun.util.ui.adapter.IUIEventListener;
import com.gaodun.util.ui.adapter.IViewEventListener;
import com.google.android.exoplayer.util.Util;
import com.google.gson.Gson;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.MessageEvent;
import com.talsalio.xiucaiwang.domain.StudyLogBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MyTime;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：非原生视频播放界面主控制器<br/>
 */
public final class VideoAreaCtrl extends AbsVideoPlayerCtrl implements
        View.OnSystemUiVisibilityChangeListener, IUIEventListener, INetEventListener {

    // 是否使用倍速播放器
    public static boolean BEISU_PLAY = true;
    /**
     * Event codes passed to the IViewEventListener callback through onUpdate.
     */
    public static final int EVENT_FULLSCREEN = 1;
    public static final int EVENT_SHOW_SYSBAR = 11;
    public static final int EVENT_HIDE_SYSBAR = 12;
    public static final int EVENT_BACK = 13;
    public static final int EVENT_PLAY_OVER = 14;
    public static final int EVENT_START = 15;
    public static final int EVENT_NEXT = 16;
    public static final int EVENT_PLAY_START = 17;
    public static final short EVENT_DOWNLOAD_VIDEO = 7;
    public static final short EVENT_TO_ALL_FAQ = 8;

    public boolean isShowUIl;

    /**
     * Static so every instance reads the same base video URL constant.
     */
    public static final String KE_VIDEO_ENCRYPT = GlobalConstants.VIDEO_URL;

    private long lastUpdatePoint;
    private long countShowTime;
    private boolean needRecTime;
    private TopCtrl topCtrl;
    private TextView tvCur;
    private TextView tvAll;
    private ImageView ivBanner;
    private View vMask;
    public VolumeCtrl volumeCtrl;
    private IViewEventListener callback;
    private View ivPlay;
    private View llPlayUtilViews;
    private AlphaAnimation alphaVsbAnimation;
    private AlphaAnimation alphaGoneAnimation;
    private Context mContext;
    private boolean isWifi;
    /**
     * Action codes received by update(short) from the top and volume controls.
     */
    public final static short UI_UPDATE_VIDEO = 899;
    public final static short UI_KEEP_UI = 900;
    public final static short UI_NOT_KEEP_UI = 901;
    public final static short UI_UPDATE_PLAY_SPEED_1 = 902;
    public final static short UI_UPDATE_PLAY_SPEED_13 = 903;
    public final static short UI_UPDATE_PLAY_SPEED_15 = 904;

    /**
     * Static index of the episode now playing, shared by every instance and changed only through
     * underWayPosition.
     */
    public static int clickPosition = 0;
    private boolean isComplete;
    private boolean isNext;
    private VideoInfo videoInfo;
    private ArrayList<VideoInfo> mVoidInfoList;

    /**
     * Index of the episode that just finished; read instead of clickPosition while isOverBol is
     * set.
     */
    private int isOverPostion;
    private boolean isOverBol;
    private boolean isOffline = false;
    private View loadingView;
    private int showWaitCount;
    /**
     * Position last recorded by onMediaSeek; onMediaPlay compares each tick against it to detect a
     * stall.
     */
    private int curTime;
    /**
     * Speed code passed to playman.setSpeed and reapplied by recoverSpeed on every start; 0 is the
     * default set in update.
     */
    private int curSpeed = 0;
    private String mCourseId;

    /**
     * Formatted duration written by onMediaStart and parsed back by submitProgress; static, so the
     * last started video sets it.
     */
    private static String durationTime;

    public static final int VIDEO_SPEED_TIME = 10;

    public static void underWayPosition(int positon) {
        clickPosition = positon;
    }


    /**
     * The position goes to mPosition, which with mProgress decides the resume point in
     * initMediaInfo, and to the static clickPosition, which then tracks the playing episode.
     * mVideoList must be non-null and position a valid index, because the list is read at that
     * index below.
     */
    public VideoAreaCtrl(boolean isOffline, View root, boolean isMatch,
            boolean isShow, ArrayList<VideoInfo> mVideoList, int position,
            int progress, String ccId, boolean isAudition, String mTcId, String mCourse_id) {
        this.mCourseId = mCourse_id;
        this.isAudition = isAudition;
        this.mCID = ccId;
        this.mTCID = mTcId;
        this.isOffline = isOffline;
        this.mProgress = progress;
        this.mPosition = position;
        underWayPosition(position);
        this.mVoidInfoList = mVideoList;
        this.isMatch = isMatch;
        initGen(root);

        mContext = root.getContext();
        areaPlayCtrl.setOnSystemUiVisibilityChangeListener(this);
        loadingView = root.findViewById(R.id.gp_loading);

        root.findViewById(R.id.img_title_back).setOnClickListener(this);
        llPlayUtilViews = root.findViewById(R.id.ll_play_utils);
        View ivFall = root.findViewById(R.id.img_video_fall);
        if (ivFall != null)
            ivFall.setOnClickListener(this);
        View ivFast = root.findViewById(R.id.img_video_fast);
        if (ivFast != null)
            ivFast.setOnClickListener(this);

        btnPlay = (ImageView) root.findViewById(R.id.media_btn_play);

        btnPlay.setOnClickListener(this);


        alphaVsbAnimation = new AlphaAnimation(0, 1);
        alphaVsbAnimation.setDuration(200);

        alphaGoneAnimation = new AlphaAnimation(1, 0);
        alphaGoneAnimation.setDuration(200);


        // The volume control exists only when the base class supplied an audio manager;
        // onChangeView skips its top-bar handling without it.
        if (audioManager != null) {
            volumeCtrl = new VolumeCtrl();
            volumeCtrl.initAudio(root, audioManager);
            volumeCtrl.setUIListener(this);
        }
        topCtrl = new TopCtrl(mContext,
                mVoidInfoList, clickPosition);
        topCtrl.initViews(root);
        topCtrl.setUIListener(this);
        topCtrl.setPlayCtrlViews(llPlayUtilViews);

        videoInfo = mVoidInfoList.get(clickPosition);
        updateTitle(videoInfo);
        tvCur = (TextView) root.findViewById(R.id.tv_curr_time);
        tvAll = (TextView) root.findViewById(R.id.tv_total_time);
        curSpeed = 0;
        // With isShow the loading view appears and playback starts after a delay; otherwise
        // curFlag is set and nothing plays until start is called.
        if (isShow) {
            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
            startVideo(root);
        } else
            curFlag = true;
    }

    /**
     * Shows the loading indicator; a layout without gp_loading leaves loadingView null, so every
     * use checks for null.
     */
    public final void showLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts start(false) on the root view 768 ms later, so playback begins after the view has been
     * laid out.
     */
    private void startVideo(View root) {
        root.postDelayed(new Runnable() {

            @Override
            public void run() {
                start(false);
            }
        }, 768);
    }

    /**
     * 提交回记录
     *
     * @param mChapterId
     *            章节ID
     * @param mVideoInfoList
     *            视频资源集合
     */
    private void submitProgress(String mChapterId,
            ArrayList<VideoInfo> mVideoInfoList) {
        // 判断数据是否合法
        int time = MyTime.timestampTransform(durationTime);
        // A duration that does not parse to a positive value skips the study log, but the
        // deduction checks below still run.
        if (MyTime.timestampTransform(durationTime) > 0) {

            StudyLogBean studyLog = new StudyLogBean();
            // 最后一集
            if ((isOverBol ? isOverPostion : clickPosition) == mVideoInfoList.size() - 1) {
                // Example: a duration of 100000 gives 75000, so a seek of 80000 sends progress 1
                // with is_complete 1, while 50000 sends progress 50 with is_complete 0.
                int countTime = (int) (time * 0.75);
                if (seek < countTime) { // 未播放至全部的%75
                    studyLog.chapter_id = mChapterId;
                    // Under one second of play the method returns before submit and before the
                    // deduction checks.
                    if (seek / 1000 == 0) {
                        return;
                    }
                    studyLog.play_video_progress = seek / 1000;
                    studyLog.is_complete = 0;
                    submitList.add(studyLog);
                } else {
                    studyLog.chapter_id = mChapterId;
                    if (seek / 1000 == 0) {
                        return;
                    }
                    studyLog.play_video_progress = 1;
                    studyLog.is_complete = 1;
                    submitList.add(studyLog);
                }

            } else { // 非最后一集
                // Example: a duration of 600000 gives 540000, so a seek of 300000 sends progress
                // 300 (seek / 1000) with is_complete 0.
                int countTime = time - 60 * 1000;
                if (seek < countTime) { // 未播放至总时长减60秒
                    studyLog.chapter_id = mChapterId;
                    if (seek / 1000 == 0) {
                        return;
                    }
                    studyLog.play_video_progress = seek / 1000;
                    studyLog.is_complete = 0;
                    submitList.add(studyLog);
                } else {
                    studyLog.chapter_id = mChapterId;
                    if (seek / 1000 == 0) {
                        return;
                    }
                    studyLog.play_video_progress = 1;
                    studyLog.is_complete = 1;
                    submitList.add(studyLog);
                }
            }
            // 提交
            submit(submitList);
        }
        // If the play time is greater than or equal to 7 minutes, deduction
        if (seek >= 7 * 60 * 1000) {
            // 提交扣费
            submitCard();
            // Play over deduction
        } else if (seek >= time) {
            // 提交扣费
            submitCard();
        }

    }

    private boolean isMatch;
    private int mProgress;
    private int mPosition;

    // 播放记录
    ArrayList<StudyLogBean> submitList = new ArrayList<StudyLogBean>();

    /**
     * Static position copied from the player on every onMediaPlay tick and read by submitProgress.
     */
    private static int seek;
    private String mCID;
    private String mTCID;
    private boolean isSubmitRecord = false;

    /**
     * 提交回放记录
     */
    private void submit(ArrayList<StudyLogBean> list) {

        // The whole list is serialized with Gson into one JSON string under the "progress" key.
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        Gson gson = new Gson();
        String videolist = gson.toJson(list);
        params.put("progress", videolist);
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.SETPROGRESS,
                params);
        // 清空列表
        list.clear();

        // 是否是专题
        if (mCID != null && !mCID.equals("")) {
            ArrayMap<String, String> params2 = new ArrayMap<String, String>();
            params2.put("cids[]", mCID);
            params2.put("study_times[]", MyTime.getTime());
            new GetData().getNetWorkData(CheckplayBean.class,
                    GlobalConstants.SUBMITSTUDYINFO_TOPIC, params2);
        }
    }

    /**
     * 提交扣费
     */
    private void submitCard() {
        // Without a course id no deduction request is made; couType is always "1" here.
        if (mCourseId != null) {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("couType", "1");
            params.put("course_id", mCourseId);
            final GetData gData = new GetData();
            gData.getNetWorkData(null, GlobalConstants.DEDUCTIONUSENUM, params);
        }
    }

    @Override
    protected final void onClickCust(View v) {

        // EVENT_BACK calls callback directly, so setViewListener must have run before the back
        // button is used.
        switch (v.getId()) {
            case R.id.img_title_back:
                callback.onUpdate(v, EVENT_BACK);
                break;

            case R.id.img_video_fall:
                fallFastTime(-1);
                break;

            case R.id.img_video_fast:
                fallFastTime(1);
                break;
        }
    }

    /**
     * A positive chunk skips forward 10 and zero or negative skips back 10, in skipByTime's units;
     * resetViewTimer restarts the control-bar timer after a skip.
     */
    private void fallFastTime(int chunk) {
        if (chunk > 0) {
            this.skipByTime(10);
        } else {
            this.skipByTime(-10);
        }
        this.resetViewTimer();

    }

    @Override
    protected final int getBtnRes(View pView) {
        int iRid = 0;
        switch (pView.getId()) {
            case R.id.media_btn_play:
                iRid = playman.isPlaying() ? R.mipmap.img_media_keep
                        : R.mipmap.img_media_pause;
                break;

            default:
                break;
        }
        return iRid;
    }

    /**
     * Does nothing while the current episode has no play URL; otherwise loads it and initialises
     * the player.
     */
    public final void start(boolean isShowWait) {
        if (!TextUtil.isEmpty(videoInfo.playUrl)) {
            initMediaInfo(videoInfo, true, isShowWait);
        }
    }

    @Override
    protected int getViewID(int type) {
        int id = 0;
        switch (type) {
            case 1:
                id = R.id.gp_playerctrl;
                break;
            case 2:
                id = R.id.gp_ctrlbar;
                break;
            case 3:
                id = R.id.sv_video;
                break;
            case 5:
                id = R.id.sbar_video;
                break;
            case 6:
                id = R.id.gp_infobar;
                break;

            default:

                break;
        }
        return id;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 判断系统UI是否处于隐藏状态（导航栏或状态栏）
        isShowUIl = (visibility & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0; // hide
        showCtrlbar(!isShowUIl);
    }

    /**
     * A play URL not starting with "http" counts as local, so "https" links stay remote; a null
     * info is not local.
     */
    public final boolean isLocal(VideoInfo pInfo) {
        if (pInfo == null)
            return false;
        if (!pInfo.playUrl.startsWith("http"))
            return true;
        return false;
    }

    /**
     * Width comes from the display, height is 9/16 of the view's current width with integer
     * division: a 1080-pixel width gives 607. The view is centred and the params are also applied
     * to it.
     */
    public final RelativeLayout.LayoutParams getScreenSizeParams(SurfaceView mPlayerView) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = mPlayerView.getWidth() * 9 / 16;
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerView.setLayoutParams(mLayoutParams);
        return mLayoutParams;
    }

    private void initMediaInfo(VideoInfo vInfo, boolean needInitPlayer,
            boolean isShowWait) {
        if (loadingView != null && isShowWait)
            loadingView.setVisibility(View.VISIBLE);

        this.showMask(false);

        String tmp = convertTime(0);
        tvCur.setText(tmp);
        tvAll.setText(tmp);
        curFlag = true;
        // 让surfaceView全屏播放
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                getScreenSizeParams(surfaceView);
            }
        });

        if (isOffline) {
            target().jumpPoint = 0;
        } else {
            // Resume only applies to the episode the screen was opened with; other episodes and
            // offline playback start at 0.
            if (mPosition == clickPosition) {
                String mLength = videoInfo.length;
                // length holds minutes and mProgress seconds. Example: length "20" gives 1200000;
                // progress 1170 gives 1170000, within 50000, so play restarts at 0; progress 600
                // jumps to 600000. A non-numeric length makes parseInt throw.
                int a = Integer.parseInt(mLength);
                a = a * 60 * 1000;
                int chreatProgress = mProgress * 1000;

                if (Math.abs(chreatProgress - a) <= 50 * 1000) {
                    target().jumpPoint = 0;
                } else {
                    target().jumpPoint = mProgress * 1000;
                }

            } else {
                target().jumpPoint = 0;
            }
        }
        countShowTime = 0;
        updateTitle(videoInfo);
        needRecTime = false;
        // Encrypted videos need a non-empty key and URL; if either is missing a toast is shown and
        // nothing is loaded.
        if (vInfo.isEncrypt()) {
            String bdPlayKey = null;
            if (!TextUtil.isEmpty(vInfo.key)) {
                bdPlayKey = vInfo.key;
            }
            if (TextUtil.isEmpty(vInfo.playUrl) || bdPlayKey == null) {
                ToastUtilis.showToast("没有获取到key");
            } else {
                setEncryptVideo(vInfo.playUrl, vInfo.key, vInfo.iv);
                // needInitPlayer is false when called from onMediaComplete; the player is then
                // initialised later in onMediaOver.
                if (needInitPlayer)
                    initMPlayer();
            }
        } else {
            if (!TextUtil.isEmpty(vInfo.playUrl)) {
                target().setVideo(vInfo.playUrl, (byte) 0);
                if (needInitPlayer)
                    initMPlayer();
            }
        }

    }

    private void updateTitle(VideoInfo vInfo) {
        topCtrl.setTitle(vInfo.childName);
    }

    /**
     * The key and iv are stored on the target before setVideo, so they are in place when the
     * encrypted file is set.
     */
    private void setEncryptVideo(String url, String key, String iv) {
        target().decIv = iv;
        target().decKey = key;
        setMediaFile(url, true);
    }

    private final void setMediaFile(String filepath, boolean isEnc) {
        // The byte flag is 1 for encrypted and 0 for plain media.
        target().setVideo(filepath, (byte) (isEnc ? 1 : 0));
    }

    private boolean isAudition;

    /**
     * Records the finished index and sets isComplete, then advances clickPosition. With a further
     * episode it loads it without initialising the player and sets isNext. At the last episode
     * clickPosition moves one past the end, and isOverBol makes onMediaOver use isOverPostion.
     */
    @Override
    protected void onMediaComplete() {
        isOverBol = true;
        isOverPostion = clickPosition;
        isComplete = true;
        if (ivPlay != null)
            ivPlay.setVisibility(View.VISIBLE);
        // 还有下一集则自动切换
        if (mVoidInfoList.size() - 1 > clickPosition) {
            underWayPosition(clickPosition + 1);
            topCtrl.updatePosition(clickPosition);
            videoInfo = mVoidInfoList.get(clickPosition);
            if (videoInfo == null) {
                isNext = false;
            } else {
                isNext = true;
                initMediaInfo(videoInfo, false, true);
            }
        } else {
            underWayPosition(clickPosition + 1);
        }
    }

    /**
     * Runs after completion or close. Progress is submitted under the finished episode unless this
     * is an audition. After a completion it either starts the next episode or shows the mask and
     * reports EVENT_PLAY_OVER. isOverBol is cleared after each submission.
     */
    @Override
    protected void onMediaOver() {
        EventBus.getDefault().post(new MessageEvent(clickPosition));
        // 不是试看就提交
        if (!isAudition) {
            if (isOverBol) {
                submitProgress(mVoidInfoList.get(isOverPostion).chapterId,
                        mVoidInfoList);
            } else {
                submitProgress(mVoidInfoList.get(clickPosition).chapterId,
                        mVoidInfoList);
            }
            isOverBol = false;
        }
        if (isComplete) {
            isComplete = false;
            if (isNext) {

                if (callback != null)
                    callback.onUpdate(null, EVENT_NEXT);
                isNext = false;
                // Offline, the player is initialised for a local encrypted file or for any
                // unencrypted file; a remote encrypted file is not initialised.
                if (isOffline) {
                    if (videoInfo != null) {
                        if (isLocal(videoInfo) && videoInfo.isEncrypt()) {
                            initMPlayer();
                        } else if (!videoInfo.isEncrypt()) {
                            initMPlayer();
                        }
                    }
                } else {
                    initMPlayer();
                }

            } else {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                this.showMask(true);
                if (callback != null)
                    callback.onUpdate(null, EVENT_PLAY_OVER);
            }

        }

    }

    private void recoverSpeed() {
        playman.setSpeed(curSpeed);
    }

    @Override
    protected void onMediaStart() {
        // Stores the formatted duration statically for submitProgress and shows it; the chosen
        // speed is reapplied because a new playback starts at default speed.
        durationTime = convertTime(playman.getDuration());
        tvAll.setText(convertTime(playman.getDuration()));
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (ivPlay != null)
            ivPlay.setVisibility(View.GONE);
        recoverSpeed();
    }

    private boolean curFlag;

    @Override
    protected void onMediaPlay() {
        // Each tick updates the static seek before the finish check and stall detection use the
        // player.
        seek = playman.getCurPosition();
        tvCur.setText(convertTime(seek));
        recordCourseFinish(endSeekPos);
        // The loading view appears when the position equals curTime on four or more consecutive
        // ticks; any change resets the count and hides it.
        if (curTime != seek) {
            showWaitCount = 0;
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
        } else {
            showWaitCount++;
            if (showWaitCount > 3 && loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        // When enabled, countShowTime holds the time between the last two ticks, not a running
        // total; the first tick only sets the start point.
        if (needRecTime) {
            if (lastUpdatePoint != 0) {
                long now = System.currentTimeMillis();
                countShowTime = now - lastUpdatePoint;
                lastUpdatePoint = now;
            } else {
                lastUpdatePoint = System.currentTimeMillis();
            }
        }
        showMask(false);
    }

    /**
     * The parameter shadows the static seek; curFlag is cleared once less than 11000 remains of
     * the total, and a non-positive duration is ignored.
     */
    private void recordCourseFinish(int seek) {
        int total = playman.getDuration();
        if (total <= 0)
            return;

        if (curFlag) {
            int pos = total - seek;
            if (pos < 11000)
                curFlag = false;
        }
    }

    @Override
    protected final void onMediaSeek(int percentage) {
        curTime = playman.getCurPosition();
        tvCur.setText(convertTime(curTime));
    }

    /**
     * 设置事件回调
     */
    public final void setViewListener(IViewEventListener listener) {
        this.callback = listener;
    }

    @Override
    protected IPlayAdapter getPlayer() {
        // ExoPlayerManager is used only with BEISU_PLAY set and SDK 16 or later; otherwise
        // VideoPlayManager.
        return BEISU_PLAY ? (Util.SDK_INT >= 16 ? ExoPlayerManager.now()
                : VideoPlayManager.now()) : VideoPlayManager.now();
    }

    @Override
    protected final void onChangeView(boolean isShowCtrl) {
        if (callback != null) {
            if (isShowCtrl) {
                callback.onUpdate(null, EVENT_SHOW_SYSBAR);
                if (llPlayUtilViews != null && !llPlayUtilViews.isShown()) {
                    llPlayUtilViews.setVisibility(View.VISIBLE);
                    llPlayUtilViews.startAnimation(alphaVsbAnimation);
                }
            } else {
                callback.onUpdate(null, EVENT_HIDE_SYSBAR);
                if (llPlayUtilViews != null && llPlayUtilViews.isShown()) {
                    llPlayUtilViews.setVisibility(View.GONE);
                    llPlayUtilViews.startAnimation(alphaGoneAnimation);
                }
            }
            if (topCtrl != null) {
                // Whenever a volume control exists the top bar and its speed group are hidden,
                // whichever way the controls turn.
                if (volumeCtrl != null) {
                    volumeCtrl.showHideView(isShowCtrl);

                    topCtrl.showHideView(false);
                    topCtrl.hideBeishuGroup();
                }
            }

        }

    }

    /**
     * Acts only when ivBanner is set; hiding the mask also makes the player area visible.
     */
    public final void showMask(boolean isShow) {
        if (ivBanner != null) {
            if (isShow) {
                ivBanner.setVisibility(View.VISIBLE);
                vMask.setVisibility(View.VISIBLE);
                if (ivPlay != null)
                    ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivBanner.setVisibility(View.GONE);
                vMask.setVisibility(View.GONE);
                if (ivPlay != null)
                    ivPlay.setVisibility(View.GONE);
                areaPlayCtrl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void update(short pAction) {
        switch (pAction) {
        case UI_KEEP_UI:
            isKeepUi = true;
            break;
        case UI_NOT_KEEP_UI:
            isKeepUi = false;
            break;
        // Each speed action stores the code in curSpeed before applying it, so recoverSpeed
        // reapplies it on the next start.
        case UI_UPDATE_PLAY_SPEED_1:
            curSpeed = 0;
            playman.setSpeed(curSpeed);
            break;
        case UI_UPDATE_PLAY_SPEED_13:
            curSpeed = 3;
            playman.setSpeed(curSpeed);
            break;
        case UI_UPDATE_PLAY_SPEED_15:
            curSpeed = 2;
            playman.setSpeed(curSpeed);
            break;
        case UI_UPDATE_VIDEO:// 课程转换
            isKeepUi = false;
            // Uses clickPosition as already set through underWayPosition. The current media is
            // closed before restarting with the wait indicator; as after a finished episode,
            // onMediaOver records the progress under the episode that was playing.
            isOverPostion = mVoidInfoList.indexOf(videoInfo);
            isOverBol = true;
            videoInfo = mVoidInfoList.get(clickPosition);
            closeMedia();
            isOverBol = false;
            start(true);
        default:
            break;
        }
    }

    @Override
    public void onTaskBack(short pTask) {
    }
}
