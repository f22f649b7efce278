// Stand-in (working) for the Gaodun SDK's AbsVideoPlayerCtrl: the base of a full-screen video controller. It finds the
// subclass's views by getViewID, plays target()'s video through getPlayer() (android.media.MediaPlayer in this
// stand-in), reports start, play progress (every second), seeks (once the player has done them), completion and the
// end of a video to the subclass's hooks, and shows/hides the control bars (hidden again after 5 s unless isKeepUi).
// Encrypted videos (type 1) are handed to the player as they are: this stand-in does not decrypt (decKey/decIv unused).
package com.gaodun.media.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.gaodun.media.adapter.IPlayAdapter;
import com.gaodun.media.adapter.IPlayCallback;

import java.util.Locale;

public abstract class AbsVideoPlayerCtrl implements View.OnClickListener {

    private static final int HIDE_DELAY = 5000;
    private static final int TICK = 1000;
    private static final VideoTarget TARGET = new VideoTarget();

    protected View areaPlayCtrl;
    protected ImageView btnPlay;
    protected AudioManager audioManager;
    protected IPlayAdapter playman;
    protected SurfaceView surfaceView;
    /** 最近一次播放进度（毫秒） */
    protected int endSeekPos;
    /** 为 true 时控制条不自动隐藏 */
    protected boolean isKeepUi;

    private View ctrlBar;
    private View infoBar;
    private SeekBar seekBar;
    private boolean ctrlShown = true;
    private boolean prepared;
    private boolean holdPlay;
    private boolean tracking;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 当前要播放的视频（所有控制器共用一个）。
     */
    public static final class VideoTarget {
        /** 准备好后跳到的位置（毫秒） */
        public int jumpPoint;
        public String decIv;
        public String decKey;
        private String url;

        /**
         * @param type 0 普通，1 加密
         */
        public void setVideo(String url, byte type) {
            this.url = url;
        }

        /**
         * 有视频且未被 closeMedia 关闭时为 true。
         */
        public boolean isNeedResume() {
            return url != null;
        }
    }

    public static VideoTarget target() {
        return TARGET;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playman.isPlaying()) {
                endSeekPos = playman.getCurPosition();
                int duration = playman.getDuration();
                if (seekBar != null && !tracking && duration > 0) {
                    seekBar.setProgress((int) (endSeekPos * 100L / duration));
                }
                onMediaPlay();
                handler.postDelayed(this, TICK);
            }
        }
    };

    private final Runnable hideCtrl = new Runnable() {
        @Override
        public void run() {
            if (isKeepUi) {
                handler.postDelayed(this, HIDE_DELAY);
            } else {
                showCtrlbar(false);
            }
        }
    };

    private final IPlayCallback playCallback = new IPlayCallback() {
        @Override
        public void onPlayEvent(short evt) {
            switch (evt) {
                case EVENT_PREPARED:
                    prepared = true;
                    if (TARGET.jumpPoint > 0) {
                        playman.seekTo(TARGET.jumpPoint);
                    }
                    if (!holdPlay) {
                        playman.start();
                    }
                    onMediaStart();
                    updatePlayBtn();
                    startTick();
                    break;
                case EVENT_COMPLETE:
                    handler.removeCallbacks(tick);
                    // 先让子类处理播完（可能换到下一集），再通知本次播放结束
                    onMediaComplete();
                    onMediaOver();
                    updatePlayBtn();
                    break;
                case EVENT_SEEK_COMPLETE:
                    int duration = playman.getDuration();
                    onMediaSeek(duration > 0 ? (int) (playman.getCurPosition() * 100L / duration) : 0);
                    break;
                case EVENT_ERROR:
                    handler.removeCallbacks(tick);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 按 getViewID 找到各区域的 View，取得播放器，并开始控制条的自动隐藏计时。
     */
    protected final void initGen(View root) {
        areaPlayCtrl = root.findViewById(getViewID(1));
        ctrlBar = root.findViewById(getViewID(2));
        surfaceView = (SurfaceView) root.findViewById(getViewID(3));
        seekBar = (SeekBar) root.findViewById(getViewID(5));
        infoBar = root.findViewById(getViewID(6));
        audioManager = (AudioManager) root.getContext().getSystemService(Context.AUDIO_SERVICE);
        playman = getPlayer();
        if (areaPlayCtrl != null) {
            areaPlayCtrl.setOnClickListener(this);
        }
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    playman.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    playman.setDisplay(null);
                }
            });
        }
        if (seekBar != null) {
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    tracking = true;
                    handler.removeCallbacks(hideCtrl);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    tracking = false;
                    if (prepared) {
                        seekToPos((int) (playman.getDuration() * (long) bar.getProgress() / 100));
                    }
                    resetViewTimer();
                }
            });
        }
        resetViewTimer();
    }

    @Override
    public void onClick(View v) {
        if (v == btnPlay) {
            if (playman.isPlaying()) {
                holdPlay = true;
                playman.pause();
            } else if (prepared) {
                holdPlay = false;
                playman.start();
                startTick();
            }
            updatePlayBtn();
            resetViewTimer();
        } else if (v == areaPlayCtrl) {
            showCtrlbar(!ctrlShown);
        } else {
            onClickCust(v);
        }
    }

    /**
     * 打开 target() 当前的视频；准备好后跳到 jumpPoint 并开始播放。
     */
    protected final void initMPlayer() {
        handler.removeCallbacks(tick);
        prepared = false;
        if (TARGET.url != null) {
            playman.open(TARGET.url, playCallback);
        }
    }

    /**
     * 前进/后退若干秒。
     */
    protected final void skipByTime(int seconds) {
        if (prepared) {
            int pos = playman.getCurPosition() + seconds * 1000;
            seekToPos(Math.max(0, Math.min(playman.getDuration(), pos)));
        }
    }

    /** 跳转；跳转完成时通知 onMediaSeek */
    private void seekToPos(int pos) {
        playman.seekTo(pos);
        int duration = playman.getDuration();
        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) (pos * 100L / duration));
        }
    }

    /**
     * 重新开始控制条的自动隐藏计时。
     */
    protected final void resetViewTimer() {
        handler.removeCallbacks(hideCtrl);
        if (ctrlShown) {
            handler.postDelayed(hideCtrl, HIDE_DELAY);
        }
    }

    protected final void showCtrlbar(boolean show) {
        handler.removeCallbacks(hideCtrl);
        if (show != ctrlShown) {
            ctrlShown = show;
            int visibility = show ? View.VISIBLE : View.GONE;
            if (ctrlBar != null) {
                ctrlBar.setVisibility(visibility);
            }
            if (infoBar != null) {
                infoBar.setVisibility(visibility);
            }
            onChangeView(show);
        }
        resetViewTimer();
    }

    /**
     * 毫秒转成 HH:mm:ss。
     */
    protected final String convertTime(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * 暂停（离开界面时），resumeMedia 时继续。
     */
    public final void interruptMedia() {
        holdPlay = true;
        handler.removeCallbacks(tick);
        playman.pause();
        updatePlayBtn();
    }

    public final void resumeMedia() {
        holdPlay = false;
        if (prepared) {
            playman.start();
            startTick();
            updatePlayBtn();
        }
    }

    /**
     * 关闭当前视频；已经播起来的视频会先通知 onMediaOver。
     */
    public final void closeMedia() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(hideCtrl);
        boolean wasPrepared = prepared;
        prepared = false;
        holdPlay = false;
        playman.release();
        TARGET.url = null;
        if (wasPrepared) {
            onMediaOver();
        }
    }

    private void startTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    private void updatePlayBtn() {
        if (btnPlay != null) {
            int res = getBtnRes(btnPlay);
            if (res != 0) {
                btnPlay.setImageResource(res);
            }
        }
    }

    /** 本类不处理的点击 */
    protected abstract void onClickCust(View v);

    /** 按钮当前应显示的图片，0 为不变 */
    protected abstract int getBtnRes(View v);

    /** 各区域的 View id：1 控制区，2 控制条，3 SurfaceView，5 进度条，6 信息条 */
    protected abstract int getViewID(int type);

    /** 播放完毕 */
    protected abstract void onMediaComplete();

    /** 一次播放结束（播完或被关闭） */
    protected abstract void onMediaOver();

    /** 准备好并开始播放 */
    protected abstract void onMediaStart();

    /** 播放中，每秒一次 */
    protected abstract void onMediaPlay();

    /** 跳转后，参数为百分比 */
    protected abstract void onMediaSeek(int percentage);

    protected abstract IPlayAdapter getPlayer();

    /** 控制条显示/隐藏 */
    protected abstract void onChangeView(boolean isShowCtrl);
}
