/*
 * Same structure as TitleColumn but inflates the study title layout: an icon, a label and a
 * trailing arrow whose taps go to an OnMyClickListener. The arrow's click handler is set up inside
 * setText, so the listener must be stored first. Calling setText before setOnClickListener leaves
 * the arrow without a handler.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class TitleColumn2 extends RelativeLayout {
    private ImageView image;
    private TextView textview;
    private ImageView go;
    private OnMyClickListener mOnClickListener;

    /**
     * A separate overload from View.setOnClickListener that takes this class's own interface; it
     * does no wiring itself.
     */
    public void setOnClickListener(OnMyClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    //工程调用
    public TitleColumn2(Context context) {
        super(context);
        init();
    }

    public TitleColumn2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //layout
    public TitleColumn2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.item_title_study, this);
        // Inflating with this as the root makes View.inflate return this view, so setVisibilit()
        // hides the entire row.
        mView = view;
        image = (ImageView) view.findViewById(R.id.imageView_study);
        textview = (TextView) view.findViewById(R.id.text_study);
        go = (ImageView) view.findViewById(R.id.live_go_study);

    }

    public void setText(String text) {

        textview.setText(text);
        if (mOnClickListener != null) {
            go.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onMyClick();
                }
            });
        }
    }

    public void setImage(int id) {
        image.setImageResource(id);
    }
    private View mView;

    public void setVisibilit() {
        mView.setVisibility(GONE);
    }

    public interface OnMyClickListener {
        void onMyClick();
    }
}
