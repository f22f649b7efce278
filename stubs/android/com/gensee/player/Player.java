// Stand-in (plain) for the Gensee SDK's Player: Gensee's live-streaming service is not rebuilt, so no stream plays.
// join() with a domain and a room number offers the service's lines to the listener (on the main thread) and plays
// over the first; the panes attach their views to it; setIdcId switches the line (getCurIdc names it).
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.Arrays;
import java.util.List;

public class Player {

    /** 直播服务的线路 */
    private static final List<PingEntity> LINES = Arrays.asList(
            new PingEntity("idc-default", "default", "默认线路"),
            new PingEntity("idc-telecom", "telecom", "电信线路"),
            new PingEntity("idc-unicom", "unicom", "联通线路"));

    private String mCurIdc;

    /**
     * 操作结果回调（此替身不回调）。
     */
    public interface OnTaskRet {
        void onTaskRet(boolean ret);
    }

    /**
     * 加入直播间：有站点和房间号时在主线程报出线路，并用第一条。
     */
    public void join(Context context, InitParam param, final OnPlayListener listener) {
        if (param.getDomain() == null || param.getNumber() == null) {
            return;
        }
        mCurIdc = LINES.get(0).getIdcId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onIdcList(LINES);
            }
        });
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /**
     * 问答面板（应用自己的 GSImplQaView）。
     */
    public void setGSQaView(View view) {
    }

    /**
     * 投票面板（应用自己的 GSImplVoteView）。
     */
    public void setGSVoteView(View view) {
    }

    /**
     * 按线路的 code 换线路。
     */
    public void setIdcId(String code, OnTaskRet ret) {
        for (PingEntity line : LINES) {
            if (line.getCode().equals(code)) {
                mCurIdc = line.getIdcId();
            }
        }
    }

    public void switchRate(VideoRate rate, OnTaskRet ret) {
    }

    public String getCurIdc() {
        return mCurIdc;
    }

    /**
     * 离开直播间：不再有当前线路。
     */
    public boolean leave() {
        mCurIdc = null;
        return true;
    }

    /**
     * 释放播放器（此替身没有要释放的）。
     */
    public void release(Context context) {
    }
}
