/*
 * A row that inflates item_me_view3 holding a label, a name text, a point marker and
 * item_view_view; callers fill the two texts, hide item_view_view, or show the point.
 */
package com.talsalio.xiucaiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;

public class MeItemView2 extends RelativeLayout {

	private TextView textview,mName;
	private View mView,mPoint;

	public MeItemView2(Context context) {
		super(context);
		init();
	}

	public MeItemView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MeItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflating with this as root makes the layout this view's child, so the views found below
		// belong to this row.
		View view = View.inflate(getContext(), R.layout.item_me_view3, this);
		textview = (TextView) view.findViewById(R.id.item_me_textview);
		mView = (View) view.findViewById(R.id.item_view_view);
		mName = (TextView) view.findViewById(R.id.name);
		mPoint = (View) view.findViewById(R.id.point);
	}

	public void setText(String text) {
		textview.setText(text);
	}
	public void setmName(String name){
		mName.setText(name);
	}
	public void setVisibilit(){
		mView.setVisibility(View.GONE);
	}
	public void showPoint(){
		// No method here hides the point again, so once shown it stays visible for the life of the
		// view.
		mPoint.setVisibility(View.VISIBLE);
	}
}
