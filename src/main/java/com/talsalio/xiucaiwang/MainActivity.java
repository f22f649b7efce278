/*
 * Hosts three tabs (course, download, me) whose RadioButtons sit in one RadioGroup, and swaps the
 * matching fragment into fl_container. The intent extra "code" picks the first tab: "1" opens the
 * me tab, "2" opens the download tab, and a missing extra opens the course tab. Any other non-null
 * value commits an empty transaction, so no fragment is placed until a tab is checked. Back
 * presses go through exit(), which needs two presses within 2000 ms to close the app. onResume and
 * onPause report the screen to MobclickAgent.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.fragment.CourseFragment;
import com.talsalio.xiucaiwang.fragment.DownloadFragment;
import com.talsalio.xiucaiwang.fragment.MeFragment;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class MainActivity extends Activity {
	private RadioButton mCourse;
	private RadioButton mDownload;
	private RadioButton mMe;
	private FragmentManager fragmentManager;
	private CourseFragment courseFragment;
	private MeFragment meFragment;
	private DownloadFragment downloadFragment;
	/**
	 * Time of the last hint-showing back press; starting at 0 makes the first press always show
	 * the hint.
	 */
	private long exitTime = 0;
	@Override
	//监听返回键的按下事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop = true;
		// A back key down is handled by exit() alone and skips super.onKeyDown, so the activity's
		// default back handling is not started; other keys go to super as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			stop = false;
		} else {
			stop = super.onKeyDown(keyCode, event);
		}
		return stop;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below; each resume is matched by a pause.
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载视图
		setContentView(R.layout.activity_main);
		// 找到RadioGroup
		RadioGroup mSet = (RadioGroup) findViewById(R.id.main_radiogroup_set);
		// 初始化所有的RadioButton
		mCourse = (RadioButton) findViewById(R.id.main_radiobutton_course);
		mDownload = (RadioButton) findViewById(R.id.main_radiobutton_download);
		mMe = (RadioButton) findViewById(R.id.main_radiobutton_me);
		// 初始化Fragment对象
		meFragment = new MeFragment();
		downloadFragment = new DownloadFragment();
		courseFragment = new CourseFragment();
		fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		//根据传入的code选择初始界面
		String code = getIntent().getStringExtra("code");
		if (code!=null) {
			if (code.equals("1")) {
				ft.replace(R.id.fl_container, meFragment);
				// These checks are set before the listener is attached, so they do not trigger a
				// second fragment transaction.
				mCourse.setChecked(false);
				mMe.setChecked(true);
			} else if(code.equals("2")){
				ft.replace(R.id.fl_container, downloadFragment);
				mCourse.setChecked(false);
				mDownload.setChecked(true);
			}
		}else{// 替换一个view
			ft.replace(R.id.fl_container, courseFragment);
		}
		ft.commit();
		// Handles later tab taps, each committing its own replace transaction.
		mSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mCourse.getId()) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.fl_container, courseFragment);
					ft.commit();
				} else if (checkedId == mDownload.getId()) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.fl_container, downloadFragment);
					ft.commit();
				} else if (checkedId == mMe.getId()) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.fl_container, meFragment);
					ft.commit();
				}
			}
		});
	}

	/**
	 * 退出的方法
	 */
	private void exit() {
		// Example: the first press at t=10000 with exitTime 0 gives 10000 > 2000, so the hint
		// shows and exitTime becomes 10000. A press at 11500 gives 1500, which exits. A press at
		// 12500 instead gives 2500, which shows the hint again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtilis.showToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			ToastUtilis.cancelToast();
			finish();
			// System.exit(0) ends the whole process after finishing, not just this activity.
			System.exit(0);
		}
	}
}
