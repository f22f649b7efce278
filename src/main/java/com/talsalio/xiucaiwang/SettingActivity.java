/*
 * Shows the app's settings screen and stores what the user picks in preferences through UIUtils.
 * onCreate runs initView, then initValue, then setEvetn, and then attaches listeners to the three
 * switch rows. initView finds the views. initValue fills the labels and sizes, hides what does not
 * apply, and restores switch states. A single click listener then handles every tappable row by
 * its view id. The switch listeners and initValue use the same preference keys, so a state written
 * when a switch is flipped is read back the next time the screen opens.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.global.LoginType;
import com.talsalio.xiucaiwang.utils.GetSize;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.Mswitch;
import com.talsalio.xiucaiwang.view.RemindDialog;
import com.talsalio.xiucaiwang.view.SettingActivityView;
import com.talsalio.xiucaiwang.view.TextMswitch;
import com.talsalio.xiucaiwang.view.TextSettingActivityView;

import java.io.File;

public class SettingActivity extends Activity {
	/**
	 * Unlike the other two switch rows, this one takes a TextMswitch listener; its state lives
	 * under the preference key videoSharpness_isChecked.
	 */
	private TextSettingActivityView videoSharpness;//视频下载清晰度
	private SettingActivityView downloadVideo;//仅wifi下下载课程
	private SettingActivityView watchVideo;//仅wifi下观看课程
	private SettingActivityView talsaLio;//关于页面
	private SettingActivityView clearCache;//清除缓存
	private SettingActivityView clearDownload;//清除离线下载内容
	private SettingActivityView modificationPassword;//修改密码
	private ImageView back;
	private Button secedeButton;//退出登录
	private TextView title;
	/**
	 * This is not a view of its own in the layout. initView points it at the cache text inside the
	 * clearDownload row, so the download size appears on that row.
	 */
	private TextView downloadSize;
	/**
	 * Read from preferences in initValue; an empty value is treated as logged out.
	 */
	String token;
	
	HttpHelper httpHelper;
	
	@Override
	public void onBackPressed() {
		// Cancels any toast that is still showing before the screen closes, so it is not left over
		// the previous screen.
		ToastUtilis.cancelToast();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initView has to come first, because initValue and setEvetn use the fields it assigns and
		// downloadSize is only set there.
		initView();
		initValue();
		setEvetn();
		// Each switch listener writes the new state straight to preferences. initValue reads the
		// same keys with a default of true, so a switch the user has never touched shows as on.
		videoSharpness.sharpness(new TextMswitch.OnCheckChangeListenere(){
			@Override
			public void onCheckedChanged(View view, boolean isChecked) {
				if(isChecked){
					//将编辑开关打开的数据缓存
					UIUtils.putBoolean(SettingActivity.this, "videoSharpness_isChecked", true);
				}else{
					UIUtils.putBoolean(SettingActivity.this, "videoSharpness_isChecked", false);
				}
				
			}
		});
		watchVideo.sharpness(new Mswitch.OnCheckChangeListener(){
			@Override
			public void onCheckedChanged(View view, boolean isChecked) {
				if(isChecked){
					//将编辑开关打开的数据缓存
					UIUtils.putBoolean(SettingActivity.this, "watchVideo_isChecked", true);
				}else{
					UIUtils.putBoolean(SettingActivity.this, "watchVideo_isChecked", false);
				}
				
			}
		});
		downloadVideo.sharpness(new Mswitch.OnCheckChangeListener(){
			@Override
			public void onCheckedChanged(View view, boolean isChecked) {
				if(isChecked){
					//将编辑开关打开的数据缓存
					UIUtils.putBoolean(SettingActivity.this, "downloadVideo_isChecked", true);
				}else{
					UIUtils.putBoolean(SettingActivity.this, "downloadVideo_isChecked", false);
				}
				
			}
		});
	}
	/**
	 * 设置事件
	 */
	private void setEvetn() {
		talsaLio.setOnClickListener(clickListener);
		clearCache.setOnClickListener(clickListener);
		clearDownload.setOnClickListener(clickListener);
		modificationPassword.setOnClickListener(clickListener);
		secedeButton.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
	}

	/**
	 * One listener serves the back arrow, the four tappable rows and the logout button, and it
	 * dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener= new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.arrows_back://返回
				ToastUtilis.cancelToast();
				finish();
				break;
			case R.id.comment_setting_talsalio://关于页面
				ToastUtilis.cancelToast();
				startActivity(new Intent(SettingActivity.this, AboutActitity.class));
				break;
			case R.id.clear_setting_clearcache://清除缓存
				// Empties the four cached strings whose byte lengths initValue adds up for the
				// cache label and clears the isCashe3 flag. The label is then reset to the default
				// text instead of being recomputed.
				UIUtils.putString(SettingActivity.this, "likeCashe3", "");
				UIUtils.putString(SettingActivity.this, "heardCashe3", "");
				UIUtils.putString(SettingActivity.this, "ztCashe3", "");
				UIUtils.putString(SettingActivity.this, "classificationCashe3", "");
				UIUtils.putBoolean(SettingActivity.this, "isCashe3", false);
				clearCache.setTextCache(getString(R.string.text_default));
				ToastUtilis.showToast(SettingActivity.this, getString(R.string.huancunqingchuchenggong));
				break;
			case R.id.clear_setting_cleardownload://清除离线下载
				// The second argument, 1 here and 2 for logout, is what tells the two RemindDialog
				// uses in this listener apart.
				RemindDialog remind1 = new RemindDialog(SettingActivity.this, 1, getString(R.string.shifouyaoqingchuxiazaineirong),
												getString(R.string.queren), getString(R.string.quxiao));
				remind1.show();
				downloadSize.setText(getString(R.string.text_default));
				break;
			case R.id.alter_setting_modificationpassword:
				//SMS获取快速登录修改密码
				String loginType = UIUtils.getString(SettingActivity.this,
						LoginType.LOGINTYPE, "");
				// SMS-login users go to the phone-based screen, which gets the stored phone and
				// username as extras. Any other login type, including an empty one, opens
				// ModifyPasswordActivity.
				if(loginType.equals(LoginType.SMS)){
					String username = UIUtils.getString(SettingActivity.this,
					"username", "");
					
					Intent intent = new Intent(SettingActivity.this,
							SetPasswordByPhoneActivity.class);
					intent.putExtra("phone",
							UIUtils.getString(SettingActivity.this,
									"phone", ""));
					intent.putExtra("username", username);
					
					ToastUtilis.cancelToast();
					startActivity(intent);
				} else {
					ToastUtilis.cancelToast();
					startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class));
				}
				break;
			case R.id.secede_xiucaisecede_bt:
				RemindDialog remind2 = new RemindDialog(SettingActivity.this, 2, getString(R.string.quedingtuichudenglu),
						getString(R.string.querentuichu), getString(R.string.zanbutuichu));
				remind2.show();
				break;
			}
		}
		
	};
	
	/**
	 * 赋值
	 */
	private void initValue() {
		//腾讯登录的用户不能修改密码.
		if(UIUtils.getString(this, LoginType.LOGINTYPE, "").equals(LoginType.TENCENT)){
			// This check and the empty-token check below each hide the row on their own, so the
			// row shows only when both pass.
			modificationPassword.setVisibility(View.GONE);
		}
		
		title.setText("设置");
		// The download size is the total of the talsalio/download folder under external storage.
		// When GetSize reports 0, the label keeps the text from the layout.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/talsalio/download");
		long size = GetSize.getFolderSize(file);//已下载内容的大小
		if(size > 0){
			String sizesize = GetSize.getFormatSize(size);
			downloadSize.setText(sizesize);
		}
		//计算数据的大小，并显示
		int heardCashe = UIUtils.getString(this, "heardCashe3", "").getBytes().length / 1000;
		int ztCashe = UIUtils.getString(this, "ztCashe3", "").getBytes().length / 1000;
		int classificationCashe = UIUtils.getString(this, "classificationCashe3", "").getBytes().length / 1000;
		int likeCashe = UIUtils.getString(this, "likeCashe3", "").getBytes().length / 1000;
		int cacheSize = heardCashe + ztCashe + classificationCashe + likeCashe;
		clearCache.setTextCache(cacheSize + "KB");

		videoSharpness.setTextFront("视频下载清晰度");
		watchVideo.setTextFront("仅wifi下观看课程");
		downloadVideo.setTextFront("仅wifi下下载课程");
		talsaLio.setTextFront("关于秀才");
		clearCache.setTextFront("清除缓存");
		modificationPassword.setTextFront("修改密码");
		clearDownload.setTextFront("清除离线下载内容");
		
		// Hides the pieces of each row that it does not use.
		videoSharpness.goneArrows(View.GONE);
		videoSharpness.goneCache(View.GONE);
		watchVideo.goneArrows(View.GONE);
		watchVideo.goneCache(View.GONE);
		downloadVideo.goneArrows(View.GONE);
		downloadVideo.goneCache(View.GONE);
		talsaLio.goneSharpness(View.GONE);
		talsaLio.goneCache(View.GONE);
		clearCache.goneArrows(View.GONE);
		clearCache.goneSharpness(View.GONE);
		clearDownload.goneArrows(View.GONE);
		clearDownload.goneSharpness(View.GONE);
		modificationPassword.goneSharpness(View.GONE);
		modificationPassword.goneCache(View.GONE);
		
		token = UIUtils.getString(this, "token", "");
		// With no stored token, both the logout button and the password row are hidden.
		if (token.equals("")) {
			secedeButton.setVisibility(View.GONE);
			modificationPassword.setVisibility(View.GONE);
		}
		
		//给开关赋值
		boolean videoSharpness_isChecked = UIUtils.getBoolean(SettingActivity.this, "videoSharpness_isChecked", true);
		videoSharpness.isChecked(videoSharpness_isChecked);
		boolean watchVideo_isChecked = UIUtils.getBoolean(SettingActivity.this, "watchVideo_isChecked", true);
		watchVideo.isChecked(watchVideo_isChecked);
		boolean downloadVideo_isChecked = UIUtils.getBoolean(SettingActivity.this, "downloadVideo_isChecked", true);
		downloadVideo.isChecked(downloadVideo_isChecked);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_navbar_tv);
		videoSharpness = (TextSettingActivityView) findViewById(R.id.switch_setting_videosharpness);
		downloadVideo = (SettingActivityView) findViewById(R.id.switch_setting_downloadvideo);
		watchVideo = (SettingActivityView) findViewById(R.id.switch_setting_watchvideo);
		talsaLio = (SettingActivityView) findViewById(R.id.comment_setting_talsalio);
		clearCache = (SettingActivityView) findViewById(R.id.clear_setting_clearcache);
		clearDownload = (SettingActivityView) findViewById(R.id.clear_setting_cleardownload);
		modificationPassword = (SettingActivityView) findViewById(R.id.alter_setting_modificationpassword);
		back = (ImageView) findViewById(R.id.arrows_back);
		secedeButton = (Button) findViewById(R.id.secede_xiucaisecede_bt);
		httpHelper = new HttpHelper(this);
		//初始化离线下载的按钮
		TextView cache_itemsetting_tv = (TextView) clearDownload.findViewById(R.id.cache_itemsetting_tv);
		downloadSize = cache_itemsetting_tv;
	}
}
