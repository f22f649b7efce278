/*
 * A compound card view that inflates its layout into itself and fills a background, title, time,
 * percentage text and progress bar. setValue sets all of them and, only if a listener is already
 * registered, makes the whole card clickable so a tap calls it. For that reason
 * setOnItemClickListener goes before setValue.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class Card extends RelativeLayout {
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    private RelativeLayout mAll;
    private TextView mTitle;
    private TextView mTime;
    private ProgressBar mBar;
    private TextView mBarNumber;
    private ImageView mPlay;

    public Card(Context context) {
        super(context);
        init();
    }

    public Card(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * All three constructors call init, so the child views exist however the view is created,
     * including from XML.
     */
    private void init() {
        // Passing this as root attaches the layout's views under this RelativeLayout, so the
        // lookups below find them.
        View view = View.inflate(getContext(), R.layout.card_qiye, this);

        mAll = (RelativeLayout) view.findViewById(R.id.all);
        mTitle = (TextView) view.findViewById(R.id.qiyecard_title);
        mTime = (TextView) view.findViewById(R.id.qiyecard_time);
        mBar = (ProgressBar) view.findViewById(R.id.qiyecard_progressbar);//進度
        mBarNumber = (TextView) view.findViewById(R.id.qiyecard_number);//百分比
        mPlay = (ImageView) view.findViewById(R.id.qiyecard_play);
    }

    public void setValue(int id, String title, String time, String number, int progress) {
        mAll.setBackgroundResource(id);
        mTitle.setText(title);
        mTime.setText(time);
        // The percentage text and the bar value are set independently; ProgressBar keeps progress
        // within its own 0 to max range.
        mBarNumber.setText(number);
        mBar.setProgress(progress);

        // The listener is read at call time; one set after setValue is not wired up until setValue
        // runs again.
        if (mOnItemClickListener != null) {
            mAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
