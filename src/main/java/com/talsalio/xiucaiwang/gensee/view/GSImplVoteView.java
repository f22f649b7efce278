/*
 * Gensee vote view with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.talsalio.xiucaiwang.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSVoteView;

/**
 * 直播投票面板（布局 imvote 中的 impvoteview）
 */
public class GSImplVoteView extends GSVoteView {

    public GSImplVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
