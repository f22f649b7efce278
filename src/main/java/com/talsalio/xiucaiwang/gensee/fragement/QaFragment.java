/*
 * Inflates the question-and-answer layout and hands its GSImplQaView to the Player supplied
 * through the constructor, so the Player drives that view. The Player must be non-null by the time
 * onCreateView runs.
 */
package com.talsalio.xiucaiwang.gensee.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.gensee.view.GSImplQaView;

/**
 * @Description: 问答fragment
 */
@SuppressLint("ValidFragment")
public class QaFragment extends Fragment {
    private Player mPlayer;

    public QaFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.imqa, null);
        GSImplQaView mGSQaView = (GSImplQaView) mView.findViewById(R.id.impqaview);
        mPlayer.setGSQaView(mGSQaView);
        return mView;
    }
}
