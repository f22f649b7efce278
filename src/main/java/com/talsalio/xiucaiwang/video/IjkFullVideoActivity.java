/*
 * Plays one downloaded chapter full screen in landscape. When playback completes, it adds a
 * StudyLogBean holding the chapter id and the current time to StudyLogDB. In onCreate, the window
 * features are requested before setContentView, and GetPolayKey sets the download directory before
 * the vid is given to the view. The vid is set last, after the buffering indicator, the completion
 * listener and the controller are in place.
 */
package com.talsalio.xiucaiwang.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.db.StudyLogDB;
import com.talsalio.xiucaiwang.domain.StudyLogBean;
import com.talsalio.xiucaiwang.utils.GetTime;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全屏播放已下载的章节视频（Polyv）。extras: vid 视频id, chapter_id 章节id。
 * 看完记一条本地学习记录，由课程详情页或“我的”页上传。
 */
public class IjkFullVideoActivity extends Activity {

    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_ijkfullvideo);
        final String vid = getIntent().getStringExtra("vid");
        final String chapterId = getIntent().getStringExtra("chapter_id");
        videoView = (IjkVideoView) findViewById(R.id.videoview_fullvideo);
        ProgressBar loading = (ProgressBar) findViewById(R.id.loadingprogress_fullvideo);

        // Sets the SDK's download directory before the view receives the vid.
        GetPolayKey.settingPolayKey(this);
        videoView.setMediaBufferingIndicator(loading);
        videoView.setVideoLayout(1);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Every completion adds a new row, so watching the video to the end again records
                // a second study log.
                StudyLogBean studyLog = new StudyLogBean();
                studyLog.chapter_id = chapterId;
                studyLog.study_time = GetTime.getTime();
                new StudyLogDB(IjkFullVideoActivity.this).addStudyLog(studyLog);
            }
        });
        MediaController mediaController = new MediaController(this, true);
        // setIjkVideoView connects the controller's buttons to this view and makes a tap on the
        // video show or hide the controller.
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVid(vid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release(true);
    }
}
