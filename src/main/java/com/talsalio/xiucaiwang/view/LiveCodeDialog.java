/*
 * Shows a modal overlay inside the Activity's content FrameLayout rather than as a system dialog:
 * a dimmed full-screen view plus a 300dp-wide body inflated from livecode_dialog. show() appends
 * both views and animates them in, dismiss() fades them out and removes them after a delay, and
 * isShow() reports whether either view is still attached. The back control only closes the
 * overlay, while the left and right buttons close it and then call the listener set for that side.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

/**
 * 弹出的对话框
 *
 */
public class LiveCodeDialog implements View.OnClickListener {

	private Activity act;
	private FrameLayout parent;
	private View bg, body;
	private OnClickListenerLeft mylistenerLeft;
	private OnClickListenerRight mylistenerRight;
	public LiveCodeDialog(Activity act) {
		this.act = act;
		parent = (FrameLayout) act.findViewById(android.R.id.content);
		bg = new View(act);
		bg.setBackgroundColor(Color.parseColor("#88000000"));
		body = View.inflate(act, R.layout.livecode_dialog, null);
		// The dimmed view's listener is this object, whose onClick is empty, so taps on the
		// content beneath are swallowed without closing the overlay.
		bg.setOnClickListener(this);
		ImageView mBack = (ImageView) body.findViewById(R.id.livecode_back);
		TextView mLeft = (TextView) body.findViewById(R.id.livecode_leftbutton);
		TextView mRight = (TextView) body.findViewById(R.id.livecode_rightbutton);
		mBack.setOnClickListener(l);
		mLeft.setOnClickListener(l);
		mRight.setOnClickListener(l);
	}

	public void show() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		// addContentView appends to the content FrameLayout, so body, added last, draws above bg;
		// a second show() while both are still attached would add views that already have a
		// parent, which Android rejects with an exception.
		act.addContentView(bg, params);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(act, 300), FrameLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		act.addContentView(body, params1);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpha);
		// The body starts 200 pixels above its centred position and slides down while fading in,
		// both over the same 300 ms.
		TranslateAnimation trans = new TranslateAnimation(0, 0, -200, 0);
		trans.setDuration(300);
		set.addAnimation(trans);
		bg.startAnimation(alpha);
		body.startAnimation(set);
	}

	public void dismiss() {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		bg.startAnimation(alpha);
		body.startAnimation(alpha);
		// Removal waits 350 ms so the 300 ms fade-out finishes first; until it runs, isShow()
		// still returns true.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(bg);
				parent.removeView(body);
			}
		}, 350);
	}

	public boolean isShow() {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View view2 = parent.getChildAt(i);
			if (view2 == bg || view2 == body) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}
	
	private android.view.View.OnClickListener l = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.livecode_back:
				dismiss();
				break;
			case R.id.livecode_leftbutton:
				dismiss();
				// dismiss() runs before the callback, and the callback is called without a null
				// check, so a listener must be set for each button before it can be tapped.
				mylistenerLeft.mCallbackLeft();
				break;
			case R.id.livecode_rightbutton:
				dismiss();
				mylistenerRight.mCallbackRight();
				break;
			default:
				break;
			}
		}
	};
	public interface OnClickListenerLeft {
		public void mCallbackLeft();
	}
	public interface OnClickListenerRight {
		public void mCallbackRight();
	}
	public void setOnClickListenerLeft(OnClickListenerLeft listener){
		mylistenerLeft = listener;
	}
	public void setOnClickListenerRight(OnClickListenerRight listener){
		mylistenerRight = listener;
	}
	
}
