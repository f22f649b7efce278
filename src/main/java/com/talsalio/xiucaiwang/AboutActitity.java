/*
 * Shows an about screen: onCreate binds the views, wires the share and back buttons, then fills in
 * the app version and, when the configured server differs from the one compared against, the
 * server address.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.AppUtils;
import com.talsalio.xiucaiwang.tool.ShareUtils;

public class AboutActitity extends Activity {
	ImageView ivShare;
	ImageView ivBack;
	TextView tvVersion;
	Context context;
	TextView tvTitle;
	TextView ivServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Kept as a field so the anonymous click listeners and AppUtils can use this activity as
		// their context.
		context = this;
		// initView must run first, since setEvent and the version text below dereference the views
		// it looks up.
		initView();
		setEvent();
		 // 获取版本名并显示
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            // For a versionName of "2.1" and a source id of 5 this shows "V2.1(5)".
            tvVersion.setText("V"+version+"("+AppUtils.getSourceId(context)+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String server = GlobalConstants.SERVER_URL;
        // The server view is only overwritten when the configured URL differs from this one.
        if(!server.equals("http://api.example")){
        	ivServer.setText(server);
        }
	}
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.arrows_back);
		tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
		tvTitle.setText("关于鸿远");
		ivServer = (TextView) findViewById(R.id.ivServer);
		tvVersion = (TextView) findViewById(R.id.ivVersion);
		ivShare = (ImageView) findViewById(R.id.ivShare);
	}
	private void setEvent() {
		ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	              ShareUtils.showShare(context,"鸿远网","鸿远网,成就财务职业梦想","http://assets.example/assets/img/logo120.png","http://www.example/app/", new OnekeyShare());
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
}
