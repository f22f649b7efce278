/*
 * A compound card view that inflates its layout into itself and offers setters to color and fill
 * its text fields. All three constructors funnel into the three-argument one, so initView() runs
 * once whichever way the card is created. setColor and setData depend on the views that lookup
 * stores.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class StudyCard extends RelativeLayout {

    private TextView mIsUse;
    private TextView mRange;
    private TextView mNumber;
    private View mLine;
    private TextView mTitle;
    private TextView mDayText;
    private TextView mType;
    private TextView mVP;

    public StudyCard(Context context) {
        this(context, null);
    }

    public StudyCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_time_card, this);
        mLine= view.findViewById(R.id.view);
        mRange= (TextView) view.findViewById(R.id.range);
        mType= (TextView) view.findViewById(R.id.cardType);
        mNumber= (TextView) view.findViewById(R.id.number);
        mIsUse= (TextView) view.findViewById(R.id.cardIsUse);
        mTitle= (TextView) view.findViewById(R.id.cardTitle);
        mDayText= (TextView) view.findViewById(R.id.dayText);
        mVP= (TextView) view.findViewById(R.id.validityPeriod);
    }

    public void setColor(int oneColor,int twoColor,int threeColor,int fourColor,int backage) {
        // twoColor、threeColor、fourColor都是颜色资源id，先取出颜色值
        threeColor = getResources().getColor(threeColor);
        fourColor = getResources().getColor(fourColor);
        mVP.setTextColor(fourColor);
        mType.setTextColor(getResources().getColor(twoColor));
        mIsUse.setTextColor(getResources().getColor(twoColor));
        mRange.setTextColor(fourColor);
        mNumber.setTextColor(getResources().getColor(twoColor));
        mTitle.setTextColor(threeColor);
        mDayText.setTextColor(fourColor);
        mLine.setBackgroundResource(oneColor);
        mType.setBackgroundResource(backage);
    }
    public void setData(String type,String use,String name,String day,String time,String range) {
        // A null use hides the status text; a non-null value only sets the text and does not touch
        // visibility.
        if (use==null){
            mIsUse.setVisibility(GONE);
        }else {
        mIsUse.setText(use);
        }
        mType.setText(type);
        mTitle.setText(name);
        // The day argument is shown in the number field; mDayText is only colored, never given
        // text.
        mNumber.setText(day);
        // time and range get fixed labels prepended, e.g. a range X is shown as 使用范围：X.
        mVP.setText("有效期："+time);
        mRange.setText("使用范围："+range);
    }
}
