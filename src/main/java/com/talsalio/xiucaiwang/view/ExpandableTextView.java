/*
 * Switches between a three-line ellipsized view and unlimited lines on each tap; isExpand records
 * which mode is current.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：默认显示3行，点击展开全文，再点收起
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean isExpand = false;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ellipsize END stays set while expanded, but with Integer.MAX_VALUE lines no text is cut,
        // so no ellipsis appears.
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                setMaxLines(isExpand ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
