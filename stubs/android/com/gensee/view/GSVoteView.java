// Stand-in (plain) for the Gensee SDK's GSVoteView: the live vote pane, an empty FrameLayout here (the app's GSImplVoteView extends it).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSVoteView extends FrameLayout {

    public GSVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
