/*
 * Shows a prompt as views added to the Activity's content FrameLayout, sized 300 by 200 dp, with
 * the same fade-and-slide entry and delayed removal as the other overlay dialogs. The code passed
 * in decides which buttons appear and how clicks behave: 5 keeps only the left button, and 4 keeps
 * only the right button and also hides the divider. Only with code 4 does the right button close
 * the prompt and call the OnClickListenerWB callback. Tapping the dimmed background always
 * dismisses.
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
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.DPvsPX;

import java.io.File;

/**
 * 弹出的对话框
 *
 */
public class MyDialog_one implements View.OnClickListener {
	private int code;
	private Activity act;
	private FrameLayout parent;
	private View bg, body;
	private File file,gaodunFile;
	private OnClickListenerWB Mylistener;

	public MyDialog_one(Activity act,int code,
			String titleContent,String left,String right) {
		this.act = act;
		this.code = code;
		parent = (FrameLayout) act.findViewById(android.R.id.content);
		bg = new View(act);
		bg.setBackgroundColor(Color.parseColor("#88000000"));
		body = View.inflate(act, R.layout.dialog_one, null);
		bg.setOnClickListener(this);
		TextView mTitle = (TextView) body.findViewById(R.id.remind_content);
		TextView mLeft = (TextView) body.findViewById(R.id.left_remind_textview);
		TextView mRight = (TextView) body.findViewById(R.id.right_remind_textview);
		View viwe = body.findViewById(R.id.view);
		mTitle.setText(titleContent);
		mRight.setText(right);
		mLeft.setText(left);
		// Any code other than 4 or 5 keeps both buttons visible.
		switch (code) {
		case 5://只保留左侧按钮
			mRight.setVisibility(View.GONE);
			break;
		case 4://只保留右侧按钮
			mLeft.setVisibility(View.GONE);
			viwe.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mLeft.setOnClickListener(l);
		mRight.setOnClickListener(l);
	}

	public void show() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		act.addContentView(bg, params);
		// The body gets a fixed 200dp height here, not WRAP_CONTENT.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DPvsPX.dip2px(act, 300), DPvsPX.dip2px(act, 200));
		params1.gravity = Gravity.CENTER;
		act.addContentView(body, params1);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpha);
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
	
	public View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_remind_textview:
				// For every code except 4 the buttons do nothing when tapped, so such a prompt
				// closes only through the background.
				switch (code) {
				case 4:
					dismiss();
					break;
				default:
					break;
				}
				break;
			case R.id.right_remind_textview:
				switch (code) {
				case 4:
					dismiss();
					// dismiss() runs first, and the callback has no null check, so
					// setOnClickListenerWB must be called before a code 4 prompt is shown.
					Mylistener.mCallback();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	public interface OnClickListenerWB {
		public void mCallback();
	}
	
	public void setOnClickListenerWB(OnClickListenerWB listener){
		Mylistener = listener;
	}

	@Override
	public void onClick(View v) {
		// bg's click listener is this object, so any tap on the dimmed area starts the fade-out.
		dismiss();
	}
	
}
