// Stand-in (plain) for the Gensee SDK's GSQaView: the live Q&A pane, an empty FrameLayout here (the app's GSImplQaView extends it).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSQaView extends FrameLayout {

    public GSQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
