// Stand-in (plain) for the Gensee SDK's GSVideoView: an empty view where the live video would be drawn; nothing is shown.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
