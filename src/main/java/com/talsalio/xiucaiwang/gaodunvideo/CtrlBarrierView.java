/*
 * Divider that uses black and a dark grey, set after the base constructor applies its defaults; it
 * can only be built through the attribute-set constructor.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 控制条的隔离视图
 */
public final class CtrlBarrierView extends BarrierView{

    public CtrlBarrierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(0xFF000000, 0xFF575961);
    }

}
