/*
 * Shows the signed-in user's name, a circular avatar and, for VIP users, the stored VIP expiry
 * time, next to a share button. Whether the button starts as already shared comes from the local
 * is_vip_share preference, or from the CHECK_WECHAT_SHARE request when that preference is empty. A
 * finished share posts WECHAT_SHARE. On status 0 that stores is_vip and the returned expiry, shows
 * them, and marks the button shared through setShared. setShared persists the flag, so later
 * visits skip the server check.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.RequestResult;
import com.talsalio.xiucaiwang.domain.ShareResultBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.ImageUtils;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.utils.UserUtils;

import java.util.HashMap;

public class MyVIPActivity extends Activity{
	private ImageView mBack;
	private TextView mName;
	private TextView mShare;
	private ImageView mAvator;
	private TextView mVipTime;
	private TextView tvExpiredText;

	/**
	 * Preference key that setShared writes "1" under; networkInspectionShare treats any non-empty
	 * value as already shared.
	 */
	public static String is_vip_share = "is_vip_share";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// initView must run first, because both the share-status check and initValue write to the
		// views it looks up.
		initView();
		networkInspectionShare();
		initValue();
		setEvent();
	}
	private void networkInspectionShare(){
		final Gson gson = new Gson();
		HttpHelper httpHelper = new HttpHelper( MyVIPActivity.this );
		// Only an empty stored flag triggers the server check; a stored value goes straight to
		// setShared.
		if( UIUtils.getString( MyVIPActivity.this, is_vip_share, "" ).equals( "" ) ) {
			RequestParams params = new RequestParams();
			httpHelper.send( GlobalConstants.CHECK_WECHAT_SHARE, params, new RequestCallBack<String>() {
				@Override
				public void onFailure( HttpException arg0, String arg1 ) {
					ToastUtilis.showToast( MyVIPActivity.this, getString( R.string.network_error ) );
				}
				@Override
				public void onSuccess( ResponseInfo<String> arg0 ) {
					CommonResult result = gson.fromJson( arg0.result, CommonResult.class );
					// Status 0 with data that prints as "true" in any case (a Boolean true or the
					// string "TRUE") counts as shared. Any other data leaves the button enabled
					// and recolours it orange. A non-zero status only shows the server message.
					if (result.getStatus() == 0) {
						if (result.getData().toString().toLowerCase().equals( "true" )) {
							setShared();
						} else {
							mShare.setBackgroundColor( Color.parseColor( "#FF7745" ) );
						}
					} else {
						ToastUtilis.showToast( MyVIPActivity.this, result.getMessage() );
					}
				}
			} );
		}else {
			setShared();
		}
	}
	/**
	 * One listener serves both the back image and the share button, switching on the clicked
	 * view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick( View paramView ) {
			int id = paramView.getId();
			switch (id) {
				case R.id.img_myvipactivity_back:
					finish();
					break;
				case R.id.txt_myvipactivity_sharebuttion:
					networkShare();
					break;
			}
		}
		// Builds a OnekeyShare whose callback acts only in onComplete; a share error or cancel
		// leaves the button as it was.
		private void networkShare() {
			OnekeyShare oks = new OnekeyShare();
			oks.setCallback( new PlatformActionListener() {
				@Override
				public void onError( Platform arg0, int arg1, Throwable arg2 ) {
				}
				@Override
				public void onComplete( Platform arg0, int arg1, HashMap<String, Object> arg2 ) {
					HttpHelper httpHelper = new HttpHelper(MyVIPActivity.this);
					Gson gson = new Gson();
					// 关闭按钮
					mShare.setEnabled( false );
					// The button stays disabled while the request runs, so repeated taps cannot
					// send it twice. Each failure path below re-enables it, and success leaves it
					// disabled through setShared.
					RequestParams params = new RequestParams();
					httpHelper.send( GlobalConstants.WECHAT_SHARE, params, new RequestCallBack<String>() {
						@Override
						public void onFailure( HttpException arg0, String arg1 ) {
							ToastUtilis.showToast( MyVIPActivity.this, getString( R.string.network_error ) );
							mShare.setEnabled( true );
						}
						@Override
						public void onSuccess( ResponseInfo<String> arg0 ) {
							// A TypeToken is needed because the generic
							// RequestResult<ShareResultBean> type is erased at runtime and Gson
							// could not otherwise build ShareResultBean data.
							RequestResult<ShareResultBean> resultObject = gson.fromJson( arg0.result, new TypeToken<RequestResult<ShareResultBean>>() {
							}.getType() );
							if (resultObject.getStatus() == 0) {
								UIUtils.putInt( MyVIPActivity.this, "is_vip", 1 );
								// The expiry is saved under the same vipExpireTime key that
								// initValue reads when the user is a VIP.
								UIUtils.putString( MyVIPActivity.this, "vipExpireTime", resultObject.getData().vip_expire_time );
								mVipTime.setText( resultObject.getData().vip_expire_time );
								// Re-shows the expiry views that initValue hides for non-VIP
								// users.
								tvExpiredText.setVisibility( View.VISIBLE );
								mVipTime.setVisibility( View.VISIBLE );
								setShared();
							} else {
								ToastUtilis.showToast( MyVIPActivity.this, resultObject.getMessage() );
								mShare.setEnabled( true );
							}
						}
					} );
				}
				@Override
				public void onCancel( Platform arg0, int arg1 ) {
				}
			} );
			// The callback is set on oks above before oks is handed to ShareUtils.showShare.
			ShareUtils.showShare( MyVIPActivity.this, "示例网", "示例网,成就财务职业梦想", "http://assets.brand.example/assets/img/logo120.png", "http://www.brand.example/app/", oks );
		}
	};

	private void initValue() {
		String mUserName = UIUtils.getString( MyVIPActivity.this, "username", "" );
		String mAvatar = UIUtils.getString( MyVIPActivity.this, "avatar", "" );
		mName.setText( mUserName );
		BitmapUtils bitmapUtils = new BitmapUtils( MyVIPActivity.this );
		bitmapUtils.display ( mAvator , mAvatar , new BitmapLoadCallBack<View>( ) {
			@Override
			public void onLoadCompleted ( View container , String uri , Bitmap bitmap , BitmapDisplayConfig config ,
										  BitmapLoadFrom from ) {
				// The loaded bitmap is replaced by the circular version from
				// ImageUtils.createCircleImage; a failed load leaves the view unchanged.
				mAvator.setImageBitmap( ImageUtils.createCircleImage( bitmap ) );
			}
			@Override
			public void onLoadFailed ( View container , String uri , Drawable drawable ) {
			}
		} );
		if( UserUtils.getIsVip( MyVIPActivity.this ) ) {
			// A VIP without a stored expiry shows an empty string.
			String mMipExpireTime = UIUtils.getString( MyVIPActivity.this, "vipExpireTime", "" );
			mVipTime.setText( mMipExpireTime );
		}else {
			// Non-VIP users see neither the expiry value nor its suffix label.
			tvExpiredText.setVisibility( View.GONE );
			mVipTime.setVisibility( View.GONE );
		}
	}

	private void initView() {
		setContentView( R.layout.activity_vipactivity );
		mBack = (ImageView) findViewById( R.id.img_myvipactivity_back );
		mName = (TextView) findViewById( R.id.txt_myvipactivity_username );
		mShare = (TextView) findViewById( R.id.txt_myvipactivity_sharebuttion );
		mAvator = (ImageView) findViewById( R.id.img_myvipactivity_headportrait );
		mVipTime = (TextView) findViewById( R.id.txt_myvipactivity_vipexpiretime );
		tvExpiredText = (TextView) findViewById( R.id.txt_myvipactivity_timesuffix );
	}

	private void setEvent() {
		mBack.setOnClickListener( clickListener );
		mShare.setOnClickListener( clickListener );
	}

	/**
	 * Marks the share button as done: it shows the shared text, turns grey (#999999), is disabled,
	 * and the flag is persisted so later networkInspectionShare calls skip the request.
	 */
	private void setShared(){
		mShare.setText( "已分享" );
		mShare.setBackgroundColor( Color.parseColor( "#999999" ) );
		mShare.setEnabled( false );
		UIUtils.putString( MyVIPActivity.this, is_vip_share, "1" );
	}
}
