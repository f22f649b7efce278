/*
 * Plays a list of course videos full screen, starting from a chosen entry and progress. init
 * parses the list from the Intent's JSON and builds a VideoInfo per entry, using a local file for
 * offline entries and a network URL otherwise, then hands the list to VideoAreaCtrl. Lifecycle
 * callbacks interrupt, resume or close playback. Work that must happen later is posted to run(),
 * and the toResume and toSwitchScreen flags tell it what to do. onUpdate reacts to numbered events
 * from the controller, and onStart and onStop connect and release an app-indexing client.
 */
package com.talsalio.xiucaiwang.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gaodun.media.video.AbsVideoPlayerCtrl;
import com.gaodun.util.ui.adapter.IViewEventListener;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_Two;
import com.talsalio.xiucaiwang.gaodunvideo.VideoAreaCtrl;
import com.talsalio.xiucaiwang.gaodunvideo.VideoInfo;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频全屏播放页面 <br>
 * 1．播放准备 2．进度恢复 3．播放 4．前台切换后台 5．后台常亮切前台 6．下一节 7．退出5个操作。<br>
 * 1，6 绑定播放数据集; <br>
 * 4,5 恢复播放条件: 当前非中断器件引起中断。<br>
 */
@TargetApi(16)
public final class FullScreenMediaActivity extends Activity implements
        IViewEventListener, Runnable {

    /** 存放 VideoInfo 实例的易读key */
    public static final String ITPARAM_KEY = "key";
    /** 默认的播放类型 */
    public static final short PLAY_DEFAULT = 0;
    /** 页面是否已打开 */
    public static boolean isOpen=false;
    /** 继续播放的类型 */
    public static final short PLAY_CONTINUE = 1;

    /** 播放类型 */
    private short type;
    /** 相关视频播放控件 */
    private VideoAreaCtrl videoCtrl;

    /**
     * Set just before this Runnable is posted; run() then calls resumeMedia once and clears it.
     */
    private boolean toResume;
    /** 解决第一次进入流程没有结束,系统出现重绘 */
    private boolean toSwitchScreen;

    /**
     * False until the first onResume completes, so the resume that follows onCreate posts no extra
     * resumeMedia.
     */
    private boolean isFristIn;

    /**
     * 绑定屏幕旋转修改的视图组件. (有些机器点击Button,没有半透明灰色阴影)
     */
    private  RelativeLayout group;
    /** Android系统的版本号 */
    private int sdkVersion;
    /** 跳过 当前activity onPause 方法中的播放条件分支 */
    private boolean skipCheck;

    private String mChapterId;//章节id

    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenPropery();
        setContentView(R.layout.acc_media_full_screen);
        LinearLayout linearLayout= (LinearLayout) findViewById(R.id.gp_loading);
        // An empty click listener makes the loading area consume taps, so they do not reach the
        // views beneath it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        init();
        isOpen=true;
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    private void init() {
        Intent intent = getIntent();
        int mPosition = intent.getIntExtra("CLICK_POSTION", 0);
        String mData = intent.getStringExtra("ALLKEYDATA");
        String mCourseID = intent.getStringExtra("CourseID");
        boolean mIsOffLine = intent.getBooleanExtra("isOffline", false);
        String mCID = intent.getStringExtra("CID");
        String mTCID = intent.getStringExtra("TCID");
        int mProgress = intent.getIntExtra("PROGRESS", 0);
        boolean mIsAudition = intent.getBooleanExtra("ISAUDITION", false);
        // If parsing yields null, nothing below runs and videoCtrl and group stay null, which the
        // null checks in onResume and onDestroy allow for.
        Bean_Two  getallKeyBean = (Bean_Two) ToAnalyzeJson.CheckResult(mData,Bean_Two.class,"FullsceenMediaActivity");
        if (getallKeyBean != null) {
            List<Bean_Two.DataBean> keyData = getallKeyBean.getData();

            ArrayList<VideoInfo> mVoidInfoList = new ArrayList<>();
            for (int i = 0; i < keyData.size(); i++) {
                VideoInfo mVideoInfo = new VideoInfo();
                mVideoInfo.childName = keyData.get(i).getChapter_name();
                mVideoInfo.sourceId=keyData.get(i).getThird_party_id_gaodun();
                if (mIsOffLine) {
                    // Offline entries are found by third-party id under downloadgaodun/ on the
                    // first storage root. Nothing is inserted between root and folder, so the root
                    // must end in a separator: root "/storage/x/" and id "abc" give
                    // "/storage/x/downloadgaodun/abc".
                    String path =  SDCardUtils.listAvaliableStorage(this).get(0)+"downloadgaodun/"+keyData.get(i).getThird_party_id_gaodun();
                    // An existing "_1" file is reused as is, so the copy below runs at most once
                    // per entry while that file exists.
                    if (new File(path+"_1").exists()){//判断解密文件是否存在
                        mVideoInfo.playUrl = path+"_1";
                    }else {
                        File  sourceFile = new File(path);//源文件
                        File  finalFile = new File(path+"_1");//解密后的文件
                        FileInputStream fin = null;
                        FileOutputStream fos = null;
                        boolean copied = false;
                        try{
                            int byteCount;
                            fin = new FileInputStream(sourceFile);
                            // Opening the output stream creates or truncates the "_1" file.
                            fos = new FileOutputStream(finalFile);
                            Runtime.getRuntime().availableProcessors();
                            // 1 MiB buffer; each write uses exactly byteCount bytes, so a short
                            // final read is not padded.
                            byte[] b = new byte[1024*1024];
                            // 先写入两个字节的文件头，再复制源文件内容
                            fos.write(new byte[]{0, 0});
                            while ( (byteCount=fin.read(b, 0, b.length)) != -1) {
                                fos.write(b, 0, byteCount);
                            }
                            // Set only after the whole loop completes, so an exception partway
                            // through leaves it false.
                            copied = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos!= null) {
                                try {
                                    fos.close();
                                }catch (IOException e){
                                    // A failed close on the output counts as a failed copy, so the
                                    // partial "_1" file is removed below.
                                    copied = false;
                                    e.printStackTrace();
                                }
                            }
                            if (fin != null) {
                                try {
                                    fin.close();
                                }catch (IOException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The unprefixed source is deleted after a successful copy, so later opens go
                        // through the "_1" branch.
                        if (!copied) finalFile.delete();
                        File  file = new File(path);//源文件
                        // The source is deleted only after a good copy, so it is kept when the
                        // copy fails.
                        if (copied && file.exists()){
                            file.delete();//删除没有解密的源文件
                        }

                        // The "_1" path is assigned whether or not the copy succeeded.
                        mVideoInfo.playUrl =path+"_1";
                    }
                } else {
                    // Online entries stream from VIDEO_URL plus id plus "/LD.mp4"; id "abc" gives
                    // VIDEO_URL + "abc/LD.mp4".
                    mVideoInfo.playUrl = GlobalConstants.VIDEO_URL+keyData.get(i).getThird_party_id_gaodun()+"/LD.mp4";
                }
                mVideoInfo.setVideoType(2);
                mVideoInfo.setEnType(1);
                mVideoInfo.key = keyData.get(i).getKey();
                mVideoInfo.iv = keyData.get(i).getIv();
                mVideoInfo.length = keyData.get(i).getLength();
                mVideoInfo.chapterId = keyData.get(i).getId();
                mVoidInfoList.add(mVideoInfo);
            }


            group = (RelativeLayout) findViewById(R.id.gp_videoarea);

            // mPosition and mProgress come from startMe's extras. The controller reports back to
            // onUpdate through the listener set on the next line.
            videoCtrl = new VideoAreaCtrl(mIsOffLine,group, true, true,
                    mVoidInfoList, mPosition,mProgress,mCID,mIsAudition,mTCID,mCourseID);
            videoCtrl.setViewListener(this);
            sdkVersion = Build.VERSION.SDK_INT;
            // The layout flags let the video area draw under the system bars; run() later adds the
            // flags that hide them.
            if (sdkVersion > 16) {
                int state = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                group.setSystemUiVisibility(state);
            }

            // 确保只运行一次
            toSwitchScreen = true;
            // After 255 ms run() sees toSwitchScreen and applies the full-screen flags.
            group.postDelayed(this, 255);
        }
    }

    private final void setScreenPropery() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is why onCreate calls this
        // method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置是否有标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置有昂无状态栏

    }


    @Override
    protected void onResume() {
        super.onResume();
        if(videoCtrl!=null){
            videoCtrl.showLoadingView();
        }


        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Playback resumes only while the screen is on; a resume with the screen off leaves the
        // media paused.
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            // With type at PLAY_DEFAULT, the default branch runs.
            switch (type) {
                case PLAY_CONTINUE:
                    if(videoCtrl!=null) {
                        // In continue mode the listener is bound again before resuming; if the
                        // player does not need resuming, the page closes.
                        if (AbsVideoPlayerCtrl.target().isNeedResume()) {
                            videoCtrl.setViewListener(this);
                            toResume = true;
                            group.postDelayed(this, 31);
                        }else {
                            finish();
                        }
                    }
                    break;

                default:
                    // 精简:isFristIn=false时,系统先调用OnResume重新绘图,绑定的监听器也被重置.
                    if (null != group && isFristIn) {
                        toResume = true;
                        group.postDelayed(this, 31);
                    }
                    isFristIn = true;
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // skipCheck lets exactly one pause pass without interrupting, for exits where onUpdate has
        // already dealt with the media; the flag then clears itself.
        if (!skipCheck) {
            if(videoCtrl!=null) {
                videoCtrl.interruptMedia();
            }

        } else {
            skipCheck = false;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public void onUpdate(View action, int serial) {
        // Event 1 interrupts playback itself and sets skipCheck, so onPause does not interrupt
        // again. 14 finishes without any interrupt, 13 finishes and leaves the interrupt to
        // onPause, and 12 reapplies the full-screen flags.
        switch (serial) {
            case 1:
                skipCheck = true;
                videoCtrl.interruptMedia();
                finish();
                break;
            case 12:
                // 确保只运行一次
                toSwitchScreen = true;
                group.postDelayed(this, 255);
                break;
            case 13:
                finish();
                break;
            case 14:
                skipCheck = true;
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        // Each flag is cleared before its action runs, so if run() is posted twice, the second
        // call finds both flags false and does nothing.
        if (toResume) {
            toResume = false;
            videoCtrl.resumeMedia();
        }
        if (toSwitchScreen) {
            toSwitchScreen = false;
            switchFullscreen(false);
        }
    }

    /**
     * toshow == false 切换全屏,否则切换非全屏。
     * @param toshow
     */
    public final void switchFullscreen(boolean toshow) {
        // At API 16 and below no flags are set. With toshow false the low-profile, hide-navigation
        // and fullscreen flags hide the status and navigation bars; with toshow true only the
        // layout flags remain, so the bars can appear over the video.
        if (sdkVersion > 16) {
            int status;
            if (toshow) {
                status = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                status = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            group.setSystemUiVisibility(status);
        }
    }

    public static void startMe(Context ctx, String data, int postion,int progress,boolean isOffline,String idd,String cid,String tcid) {
        // A null data string starts nothing. ISAUDITION is not put here, so init reads its default
        // of false.
        if (null != data) {
            Intent it = new Intent();
            it.putExtra("ALLKEYDATA", data);
            it.putExtra("CLICK_POSTION", postion);
            it.putExtra("PROGRESS", progress);
            it.putExtra("isOffline", isOffline);
            it.putExtra("CourseID", idd);
            it.putExtra("CID", cid);
            it.putExtra("TCID", tcid);
            it.setClass(ctx, FullScreenMediaActivity.class);
            ctx.startActivity(it);
        }
    }

    @Override
    protected void onDestroy() {
        // Only PLAY_DEFAULT releases the player here, while the volume receiver is unregistered
        // and cleared whenever the controller has one.
        if (type == PLAY_DEFAULT && videoCtrl!=null) {
            // PLAY_CONTINUE 避免关闭播放释放资源
            videoCtrl.closeMedia();
        }
        if(videoCtrl!=null && videoCtrl.volumeCtrl!=null) {
            videoCtrl.volumeCtrl.unregReceiver();
            videoCtrl.volumeCtrl=null;
        }
        super.onDestroy();
    }


    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("FullScreenMedia Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client built in onCreate is connected here and released in onStop, with the indexing
        // action started and ended around the visible period.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
