// Stand-in (plain) for the Polyv SDK's IjkVideoView: a SurfaceView that plays through android.media.MediaPlayer.
// Polyv resolves a vid to a stream through its own service, which is not rebuilt; this stand-in plays the downloaded
// file when PolyvSDKClient's folder holds it, else the address PolyvSDKClient gives for the vid, starts playing once
// prepared and reports prepared and completion to the listeners.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The listeners get this empty player, not the MediaPlayer, so they cannot read any playback
     * state from it, unlike ijkplayer, where the callbacks receive the player that is playing.
     */
    private final IMediaPlayer mIMediaPlayer = new IMediaPlayer() {
    };
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private SurfaceHolder mSurfaceHolder;
    private View mBufferingIndicator;
    private OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setMediaBufferingIndicator(View indicator) {
        mBufferingIndicator = indicator;
    }

    /**
     * 画面缩放方式；此替身按 SurfaceView 自身大小显示，不区分。
     */
    public void setVideoLayout(int layout) {
    }

    /**
     * 控制条自己持有本 View（setIjkVideoView），这里无需保存。
     */
    public void setMediaController(View controller) {
    }

    public void setVid(String vid) {
        setVid(vid, 0);
    }

    /**
     * 码率只决定 Polyv 服务给哪一路流，此替身不区分。
     */
    public void setVid(String vid, int bitrate) {
        release(true);
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(View.VISIBLE);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
                mp.start();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mIMediaPlayer);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mIMediaPlayer);
                }
            }
        });
        // Returning true marks the error as handled, so Android calls no completion listener
        // afterwards; the error only hides the indicator, and no listener is told of it.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
                return true;
            }
        });
        File local = PolyvSDKClient.getInstance().videoFile(vid);
        String source = local != null && local.isFile() ? local.getPath() : PolyvSDKClient.getInstance().videoUrl(vid);
        try {
            mPlayer.setDataSource(source);
            if (mSurfaceHolder != null) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (mBufferingIndicator != null) {
                mBufferingIndicator.setVisibility(View.GONE);
            }
        }
    }

    public void seekTo(int msec) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    // 以下几个供控制条（video.MediaController）使用
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * clearTargetState is ignored in this stub, unlike IjkVideoView, where it decides whether the
     * wanted playback state is reset too; here the player is always released.
     */
    public void release(boolean clearTargetState) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
