/*
 * Adapts the platform MediaController to IjkVideoView through a MediaPlayerControl that forwards
 * play, pause, seek, duration and position calls to the view. IjkFullVideoActivity calls
 * setIjkVideoView first, then setAnchorView, then gives the controller to the view.
 */
package com.talsalio.xiucaiwang.video;

import android.content.Context;
import android.view.View;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * Polyv 播放器（IjkVideoView）的控制条：播放/暂停、进度拖动，点击画面显示或隐藏
 */
public class MediaController extends android.widget.MediaController {

    /**
     * @param useFastForward 是否显示快进、快退按钮
     */
    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /**
     * This replaces the view's click listener, so any click listener set on videoView earlier is
     * lost.
     */
    public void setIjkVideoView(final IjkVideoView videoView) {
        setMediaPlayer(new MediaPlayerControl() {
            @Override
            public void start() {
                videoView.start();
            }

            @Override
            public void pause() {
                videoView.pause();
            }

            @Override
            public int getDuration() {
                return videoView.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return videoView.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                videoView.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return videoView.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                // Buffer percentage is always 0, so the seek bar shows no secondary buffered
                // range.
                return 0;
            }

            @Override
            public boolean canPause() {
                // All three capability methods return true, so the platform controller keeps the
                // pause button and both seek buttons enabled.
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return 0;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the controller's visibility; show() uses the platform's default
                // timeout before it hides again.
                if (isShowing()) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }
}
