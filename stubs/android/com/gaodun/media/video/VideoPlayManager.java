// Stand-in (working) for the Gaodun SDK's VideoPlayManager: the shared player, built on android.media.MediaPlayer.
// The speed codes become MediaPlayer playback speeds (API 23 and up).
package com.gaodun.media.video;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import com.gaodun.media.adapter.IPlayAdapter;
import com.gaodun.media.adapter.IPlayCallback;

import java.io.IOException;

public final class VideoPlayManager implements IPlayAdapter {

    private static VideoPlayManager sNow;

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private SurfaceHolder mHolder;

    public static IPlayAdapter now() {
        if (sNow == null) {
            sNow = new VideoPlayManager();
        }
        return sNow;
    }

    private VideoPlayManager() {
    }

    @Override
    public void open(String url, final IPlayCallback callback) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mPlayer) {
                    mPrepared = true;
                    callback.onPlayEvent(IPlayCallback.EVENT_PREPARED);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer) {
                    callback.onPlayEvent(IPlayCallback.EVENT_COMPLETE);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mp == mPlayer) {
                    callback.onPlayEvent(IPlayCallback.EVENT_SEEK_COMPLETE);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mPlayer) {
                    callback.onPlayEvent(IPlayCallback.EVENT_ERROR);
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            callback.onPlayEvent(IPlayCallback.EVENT_ERROR);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void setSpeed(int speed) {
        // 只在播放中设置：对暂停的 MediaPlayer 设非零速度会让它开始播放
        if (Build.VERSION.SDK_INT >= 23 && isPlaying()) {
            float rate = speed == 3 ? 1.25f : (speed == 2 ? 1.5f : 1f);
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
    }

    @Override
    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
