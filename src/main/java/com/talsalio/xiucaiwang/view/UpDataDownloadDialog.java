/*
 * Downloads an APK from a URL while showing an overlay with a progress bar, then launches the
 * system installer. The constructor starts the download immediately, tagged with this dialog so
 * the back button can stop it through OkHttpUtils. The file callback updates the bar and installs
 * on success; on failure it returns to MainActivity unless the activity is already finishing. Both
 * buttons dismiss the overlay, open MainActivity and finish the hosting activity, but only the
 * back button cancels the request. show() must still be called to make the overlay visible.
 */
package com.talsalio.xiucaiwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.activity.MainActivity;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public class UpDataDownloadDialog {

	private Activity act;
	private String Url;
	private View bg;
	private View body;
	private FrameLayout parent;
	private ProgressBar mBar;


	public UpDataDownloadDialog(Activity act,String url) {
		this.act = act;
		this.Url=url;
		this.parent = (FrameLayout) act.findViewById(android.R.id.content);

		bg = new View(act);
		bg.setBackgroundColor(Color.parseColor("#88000000"));
		body = View.inflate(act, R.layout.updata_download, null);
		mBar = (ProgressBar) body.findViewById(R.id.bar_updatadownload_progressBar);
		TextView mBack = (TextView) body.findViewById(R.id.back_updatadownload_textview);
		TextView mRear = (TextView) body.findViewById(R.id.rear_updatadownload_textview);
		// Runs before the listeners are set and before show(), so progress can arrive while the
		// overlay is not yet attached; mBar already exists from inflation, so updating it still
		// works.
		download(url);
		mRear.setOnClickListener(buttonListener);
		mBack.setOnClickListener(buttonListener);




	}


	private void download(String url){

		// Saves to the first storage root returned by SDCardUtils under the name xiucaiwang.apk;
		// install() rebuilds the same path, so the two must be kept in sync.
		OkHttpUtils.get().url(url).tag(this).build().execute(new FileCallBack((String) SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0),
				"xiucaiwang.apk") {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("test", "onError: " + e);
				// A request stopped through cancelTag returns here without a toast or any
				// navigation.
				if (call != null && call.isCanceled()) {
					return;
				}
				ToastUtilis.showToast("下载失败");
				// After 后台下载 this screen is already finished and MainActivity is open.
				if (!act.isFinishing()) {
					dismiss();
					act.startActivity(new Intent(act, MainActivity.class));
					act.finish();
				}
			}

			@Override
			public void onResponse(File response, int id) {
				ToastUtilis.showToast(act.getString(R.string.downloadSuccess));
				// install() is started before the activity finishes, so act can still launch the
				// installer.
				install();
				dismiss();
				act.finish();


			}

			@Override
			public void inProgress(float progress, long total, int id) {
				super.inProgress(progress, total, id);
				// The code treats progress as a fraction from 0 to 1 and scales it to the bar's
				// default 0–100 range; e.g. 0.457 becomes 45 after the int cast truncates.
				int progress1 = (int) (progress * 100);
				mBar.setProgress(progress1);
			}
		});

	}




	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

            switch (v.getId()){
                case R.id.back_updatadownload_textview:

					// Cancels by the tag given in download(), so only this dialog's request stops.
					OkHttpUtils.getInstance().cancelTag(UpDataDownloadDialog.this);
                    dismiss();
					ToastUtilis.cancelToast();
					act.startActivity(new Intent(act, MainActivity.class));
					act.finish();


                    break;
                case R.id.rear_updatadownload_textview:
					// Leaves the download running in the background; its callbacks later run
					// against the finished activity, which is why onError checks isFinishing.
					dismiss();
					ToastUtilis.cancelToast();
					act.startActivity(new Intent(act, MainActivity.class));
					act.finish();

                    break;

            }


		}


	};

	private void install() {
		String savePath = (String) SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0) + "xiucaiwang.apk";
		if (Build.VERSION.SDK_INT >= 24) {
			//android 7.0
			File file = new File(savePath);
			Uri apkUri = FileProvider.getUriForFile(act, "com.talsalio.xiucaiwang.fileProvider", file);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// addFlags must follow setFlags, because setFlags replaces all flags and would drop
			// the read grant.
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			act.startActivity(install);
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(install);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ToastUtilis.cancelToast();
		act.startActivity(new Intent(act, MainActivity.class));

	}


	public void show() {

		//生成一个用来显示的view，添加到parent的最上层
		FrameLayout.LayoutParams fullScreen = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		act.addContentView(bg, fullScreen);

		int dialogWidth=DPvsPX.dip2px(act, 300);
		int dialogHeight=DPvsPX.dip2px(act, 135);
		FrameLayout.LayoutParams fullScreen1 = new FrameLayout.LayoutParams(
				dialogWidth,
				dialogHeight);
		fullScreen1.gravity = Gravity.CENTER;
		act.addContentView(body, fullScreen1);
//透明度变化
		AlphaAnimation aa = new AlphaAnimation(0f, 1f);
		aa.setDuration(300);
//位移变化
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(aa);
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


}
