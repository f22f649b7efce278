/*
 * Gensee Q&A view with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.talsalio.xiucaiwang.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSQaView;

/**
 * 直播问答面板（布局 imqa 中的 impqaview）
 */
public class GSImplQaView extends GSQaView {

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
