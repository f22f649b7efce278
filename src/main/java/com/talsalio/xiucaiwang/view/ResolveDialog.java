/*
 * Shows a panel below the top 200 pixels of the activity content, holding a six-column grid built
 * from the question analysis list in a ResolveBean, over a dimming backdrop that starts at the
 * same offset. Picking a cell or tapping the backdrop reports through one callback, passing the
 * cell position or -1, and then dismiss() fades the overlay out and detaches it. show() and
 * isShow() attach and detect the two views in the activity's content FrameLayout. The callback
 * must be registered before any tap.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.adapter.XRecyAdapter;
import com.talsalio.xiucaiwang.domain.ResolveBean;

public class ResolveDialog  {

	private Activity act;

	private View bg;
	private View body;
	private FrameLayout parent;
	private View mView;


	public ResolveDialog(Activity act, ResolveBean info, View view) {
		this.act = act;
		this.mView=view;
		this.parent = (FrameLayout) act.findViewById(android.R.id.content);

		bg = new View(act);
		bg.setBackgroundColor(Color.parseColor("#88000000"));


		body = View.inflate(act, R.layout.item_result, null);

		RecyclerView mRecy = (RecyclerView) body.findViewById(R.id.recy_result);
		// Six columns per row, so 14 questions lay out as rows of 6, 6 and 2.
		GridLayoutManager manager = new GridLayoutManager(act, 6);
		mRecy.setHasFixedSize(true);
		manager.setOrientation(OrientationHelper.VERTICAL);
		mRecy.setLayoutManager(manager);

		XRecyAdapter newCourseAdapter = new XRecyAdapter(act, R.layout.item_options_exercise, info.getData().getQuestionAnalysis(),"ResultDiaLog");
		mRecy.setAdapter(newCourseAdapter);
		newCourseAdapter.setOnItemClickListener(new XRecyAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// The position is the adapter index of the tapped cell, starting at 0, which is
				// why the backdrop uses -1 to mean that no cell was chosen.
				mylistenerResolve.mCallback(postion);
				dismiss();
			}
		});

		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mylistenerResolve.mCallback(-1);
				dismiss();
			}
		});
	}

	public void show() {

		//生成一个用来显示的view，添加到parent的最上层
		FrameLayout.LayoutParams fullScreen = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The 200-pixel top margin on both views leaves the top strip of the content uncovered, so
		// touches there reach the views underneath.
		fullScreen.setMargins(0,200,0,0);
		act.addContentView(bg, fullScreen);

		int dialogWidth=ViewGroup.LayoutParams.MATCH_PARENT;
		int dialogHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
		FrameLayout.LayoutParams fullScreen1 = new FrameLayout.LayoutParams(
				dialogWidth,dialogHeight);
		// Pinned to the top edge at the same 200-pixel offset, with its height set by the grid's
		// content.
		fullScreen1.gravity = Gravity.TOP;
		fullScreen1.setMargins(0,200,0,0);
		act.addContentView(body, fullScreen1);
//透明度变化
		AlphaAnimation aa = new AlphaAnimation(0f, 1f);
		aa.setDuration(300);
//位移变化
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(aa);
		// Slides the panel down from 200 pixels above its resting place while it fades in.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -200,
				Animation.ABSOLUTE, 0);
		ta.setDuration(300);
		set.addAnimation(ta);

//开始动画
		bg.startAnimation(aa);
		body.startAnimation(set);
	}
	/**
	 * 渐隐消失  */
	public void dismiss() {
//透明度变化
		AlphaAnimation aa = new AlphaAnimation( 1f,0);
		aa.setDuration(300);

//开始动画
		bg.startAnimation(aa);
		body.startAnimation(aa);

		// 动画结束后移除视图
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(bg);
				parent.removeView(body);
			}
		}, 350);
	}


	/**
	 * 返回当前对话框是否已经显示出来了
	 */
	public boolean isShow() {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (child == bg || child == body) {
				return true;
			}
		}
		return false;
	}

	private OnClickListenerResolve mylistenerResolve;

	public interface OnClickListenerResolve {
		void mCallback(int Type);
	}


	public void setOnClickListenerResolve(OnClickListenerResolve listenerLeft) {
		mylistenerResolve = listenerLeft;
	}

}
