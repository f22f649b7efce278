/*
 * A settings-style row that inflates item_me_view into itself and offers setters for its label, an
 * icon to the left of the label, and hiding of the item_view_view child.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

public class MeItemView extends RelativeLayout {

	private TextView textview;
	private View mView;

	public MeItemView(Context context) {
		super(context);
		init();
	}

	public MeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated layout as this RelativeLayout's child;
		// every constructor calls init() so the fields are set however the view is created.
		View view = View.inflate(getContext(), R.layout.item_me_view, this);
		textview = (TextView) view.findViewById(R.id.item_me_textview);
		mView = (View) view.findViewById(R.id.item_view_view);
	}

	public void setText(String text) {
		textview.setText(text);
	}

	/**
	 * 在文字左侧显示图标
	 */
	public void setImage(int resId) {
		// Only the left slot gets a drawable and the other three are cleared; 10dp of padding
		// separates icon and text.
		textview.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		textview.setCompoundDrawablePadding(DPvsPX.dip2px(getContext(), 10));
	}
	public void setVisibilit(){
		mView.setVisibility(View.GONE);
	}
}
