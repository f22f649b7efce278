// Stand-in (plain) for the Gensee SDK's GSDocViewGx: an empty view where the live slides would be drawn; nothing is shown.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
