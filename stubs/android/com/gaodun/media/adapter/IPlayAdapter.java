// Stand-in (plain) for the Gaodun SDK's IPlayAdapter: the player a controller drives. The first four members are the
// ones the app calls; the rest are what AbsVideoPlayerCtrl uses to open and run a video.
package com.gaodun.media.adapter;

import android.view.SurfaceHolder;

public interface IPlayAdapter {

    boolean isPlaying();

    /**
     * 倍速代码：0 = 1 倍，3 = 1.25 倍，2 = 1.5 倍。
     */
    void setSpeed(int speed);

    int getDuration();

    int getCurPosition();

    /**
     * 打开并异步准备一个视频，准备好、跳转完成、播完、出错时回调 EVENT_PREPARED / EVENT_SEEK_COMPLETE /
     * EVENT_COMPLETE / EVENT_ERROR。
     */
    void open(String url, IPlayCallback callback);

    void setDisplay(SurfaceHolder holder);

    void start();

    void pause();

    void seekTo(int msec);

    void release();
}
