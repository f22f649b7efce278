// Stand-in (plain) for the Gensee SDK's Player: Gensee's live-streaming service is not rebuilt, so no stream plays.
// The panes attach their views to it; it keeps the chosen line (returned by getCurIdc) and fires no callbacks.
package com.gensee.player;

import android.view.View;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {

    private String mCurIdc;

    /**
     * 操作结果回调（此替身不回调）。
     */
    public interface OnTaskRet {
        void onTaskRet(boolean ret);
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

    public void setIdcId(String idcId, OnTaskRet ret) {
        mCurIdc = idcId;
    }

    public void switchRate(VideoRate rate, OnTaskRet ret) {
    }

    public String getCurIdc() {
        return mCurIdc;
    }
}
