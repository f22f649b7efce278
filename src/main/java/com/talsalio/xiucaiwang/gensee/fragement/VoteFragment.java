/*
 * Inflates the voting layout and passes its GSImplVoteView to the Player given in the constructor,
 * so the Player shows votes in that view. The Player must be non-null when onCreateView runs,
 * because it is called there without a check.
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
import com.talsalio.xiucaiwang.gensee.view.GSImplVoteView;

/**
 * @Description: 投票fragment
 */
@SuppressLint("ValidFragment")
public class VoteFragment extends Fragment {
    private Player mPlayer;

    public VoteFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.imvote, null);
        GSImplVoteView mGSImplVoteView = (GSImplVoteView) mView.findViewById(R.id.impvoteview);
        mPlayer.setGSVoteView(mGSImplVoteView);
        return mView;
    }
}
