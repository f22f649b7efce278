/*
 * Shows and edits the user's profile: position, company, industry, years of work, areas of
 * interest and a round avatar. On creation it fetches the user info from the server, takes the
 * entries marked checked as the current values, caches them through UIUtils and fills the views
 * from that cache. Tapping the avatar opens an image picker, passes the chosen image to the system
 * crop screen at 320x320, writes the result to talsalio/sctx.jpg on external storage and shows it.
 * Saving first uploads that file as the avatar and then posts the profile fields, whether or not
 * the upload succeeded.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.domain.CommonResult;
import com.talsalio.xiucaiwang.domain.GetuserinfoBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.utils.ImageUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.Tools;
import com.talsalio.xiucaiwang.utils.UIUtils;
import com.talsalio.xiucaiwang.view.UserDataItemView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人信息页面
 */
public class UserInformationActivity_AS extends Activity {

	/**
	 * Avatar view; onStart reloads it from the cached "avatar" URL unless a freshly cropped
	 * picture is already shown.
	 */
	private ImageView mUserFace;
	/**
	 * Title-bar right button, shown as a skip button only in completion mode.
	 */
	private TextView mSkip;
	private TextView mUpload;
	private ImageView mBack;
	private UserDataItemView mProfession;
	private UserDataItemView mVocation;
	private UserDataItemView mTrade;
	private UserDataItemView mYearsofworking;
	private UserDataItemView mUserinterest;
	private Button mSaveSkip;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/** 请求码 **/
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Raw JSON from GETUSERINFO, null until that request succeeds; passed as the "Json" extra to
	 * the trade, length and interest screens.
	 */
	private String mUserDataString;
	/**
	 * Value of the incoming "talsalio" extra; "fanhui" selects completion mode.
	 */
	private String stringExtra;
	/**
	 * Value of the incoming "meFragmentCode" extra; "code" also selects completion mode.
	 */
	private String code;
	/**
	 * Set once a cropped picture is displayed, so that later onStart calls, such as on return from
	 * another screen, don't replace it with the cached avatar URL.
	 */
	boolean isUploadImage = false;
	/**
	 * Holds colon-joined focus category ids, not years; each id is appended with a leading ":", so
	 * ids 3 and 7 give ":3:7".
	 */
	String userWorkYear="";
	/**
	 * Ids of the focus categories the server marked checked, filled in processUserDataString.
	 */
	ArrayList<String> oldFocuscateArrays = new ArrayList<>();


	@Override
	protected void onStart() {
		super.onStart();
		mTrade.setmValueText(UIUtils.getString(this,"UserBusiness",""));
		mYearsofworking.setmValueText(UIUtils.getString(this,"UserValue",""));
		if(!isUploadImage) {
			String avatar = UIUtils.getString(UserInformationActivity_AS.this, "avatar", "");
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			// The bitmap loads asynchronously; on success it is replaced by a circular crop, and
			// on failure the view is left as it is.
			bitmapUtils.display(mUserFace, avatar, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					mUserFace.setImageBitmap(ImageUtils.createCircleImage(bitmap));
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {

				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because setEvent attaches listeners to the views that initView
		// assigns.
		initView();
		setEvent();
	}
	/**
	 * 设置监听器
	 */
	private void setEvent(){
		mBack.setOnClickListener(clickListener);
		mSkip.setOnClickListener(clickListener);
		mUserFace.setOnClickListener(clickListener);
		mUpload.setOnClickListener(clickListener);
		mTrade.setOnClickListener(clickListener);
		mYearsofworking.setOnClickListener(clickListener);
		mUserinterest.setOnClickListener(clickListener);
		mSaveSkip.setOnClickListener(clickListener);
	}



	/**
	 * One listener serves every clickable view and dispatches by view id; each branch that opens
	 * another screen first cancels any pending toast.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id){
				case R.id.title_right_btn:
					// Skipping opens the course recommendation screen without saving; it forwards
					// the incoming value under "detailsactivity", while the path after saving uses
					// "talsalio".
					Intent intent = new Intent(UserInformationActivity_AS.this, RecommendCourseActivity.class);
					intent.putExtra("detailsactivity", stringExtra);
					intent.putExtra("meFragmentCode", code);
					ToastUtilis.cancelToast();
					startActivity(intent);
					finish();
				break;
				
				case R.id.btn_userinformation_saveskip:
					networkSetDataFromServer();
				break;
				
				case R.id.custom_userinformation_userinterest:
					Intent iIntent = new Intent(UserInformationActivity_AS.this,InterestActivity.class);
					iIntent.putExtra("Json",mUserDataString);
					ToastUtilis.cancelToast();
					startActivity(iIntent);
				break;

				case R.id.custom_userinformation_yearsofworking:
					Intent lIntent = new Intent(UserInformationActivity_AS.this, LengthActivity.class);
					lIntent.putExtra("Json",mUserDataString);
					ToastUtilis.cancelToast();
					startActivity(lIntent);
				break;
				
				case R.id.custom_userinformation_trade:
					Intent tIntent = new Intent(UserInformationActivity_AS.this, TradeActivity.class);
					tIntent.putExtra("Json",mUserDataString);
					ToastUtilis.cancelToast();
					startActivity(tIntent);
				break;
				
				// The upload button and the avatar open the same image picker; its result returns
				// with IMAGE_REQUEST_CODE and is sent on to cropping.
				case R.id.btn_userinformation_upload:
				case R.id.img_atuserinformation_userface:
					Intent uploadIntent = new Intent();
					uploadIntent.setType("image/*");
					uploadIntent.setAction(Intent.ACTION_GET_CONTENT);
					ToastUtilis.cancelToast();
					startActivityForResult(uploadIntent, IMAGE_REQUEST_CODE);
				break;

				case R.id.arrows_back:
					finish();
				break;

				default:
					break;
			}
		}
	};

	/**
	 * First step of saving. The "img" part is added only if a cropped file exists, so without a
	 * new picture the request goes out without it. On status 0 the returned data string replaces
	 * the cached "avatar" URL. submitUserData runs from both callbacks, so the profile fields are
	 * sent even if the avatar upload fails.
	 */
	private void networkSetDataFromServer() {

		final String fileString = Environment.getExternalStorageDirectory().toString()+"/talsalio/sctx.jpg";
		final File fileImg = new File(fileString);
		HttpHelper httpHelper = new HttpHelper(this);
		RequestParams params = new RequestParams();
		if ( fileImg.exists()) {
			params.addBodyParameter("img", fileImg);
		}
		
		httpHelper.send(GlobalConstants.UPLOADAVATAR, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				CommonResult commonResult = gson.fromJson(result, CommonResult.class);
				if (commonResult.getStatus() == 0) {
					String data = commonResult.getData().toString();
					UIUtils.putString(UserInformationActivity_AS.this,"avatar",data);

				}
				submitUserData(fileImg);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtilis.showToast(UserInformationActivity_AS.this, "头像提交失败");
				submitUserData(fileImg);//图片数据提交未成功也要执行
			}
		});
	}

	//后续提交个人数据
	private void submitUserData(final File file) {

		// Position and company are read from the views at save time; work year, business and focus
		// ids come from the preferences written by processUserDataString.
		RequestParams paramsInfo = new RequestParams();
		String position = mProfession.getText().trim();
		String company = mVocation.getText().trim();
		paramsInfo.addBodyParameter("position", position);
		paramsInfo.addBodyParameter("company", company);
		// Work year is sent as its numeric id, or 0 if none is cached.
		paramsInfo.addBodyParameter("workyear",""+ UIUtils.getInt(this,"UserValueID",0));
		paramsInfo.addBodyParameter("business",UIUtils.getString(this,"UserBusinessID",""));
		String userWorkYear = UIUtils.getString(this, "UserWorkYear", "");
		// Because the cached string starts with ":", splitting gives an empty first element, which
		// is skipped; ":3:7" sends focus_cate[]=3 and focus_cate[]=7, and an empty cache sends no
		// focus_cate[] entry.
		String[] workYears = userWorkYear.split(":");
		for (String i:workYears){
			if (!i.isEmpty()) {
				paramsInfo.addBodyParameter("focus_cate[]", i);
			}
		}

		HttpHelper http = new HttpHelper(UserInformationActivity_AS.this);
		http.send(GlobalConstants.SUBMITUSERINFO, paramsInfo, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				ToastUtilis.showToast(UserInformationActivity_AS.this, "网络状态差");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String dataJson = arg0.result;
				Gson gson = new Gson();
				CommonResult commonResult = gson.fromJson(dataJson, CommonResult.class);
				if (commonResult.getStatus() == 0) {
					ToastUtilis.showToast(UserInformationActivity_AS.this, "数据提交成功");
				} else {
					ToastUtilis.showToast(UserInformationActivity_AS.this, commonResult.getMessage());
				}
				// After any server reply, success or error status, completion mode goes on to the
				// recommended courses; the screen then finishes in every case.
				if ("fanhui".equals(stringExtra)|| "code".equals(code)) {
					Intent intent = new Intent(UserInformationActivity_AS.this, RecommendCourseActivity.class);
					intent.putExtra("talsalio", stringExtra);
					intent.putExtra("meFragmentCode", code);
					ToastUtilis.cancelToast();
					startActivity(intent);
				}
				finish();
				// The cropped file is deleted only after a server reply, so after a network
				// failure it stays on disk and is sent again on the next save.
				if (file.exists()){
					file.delete();
				}
			}
		});
	}

	//数据初始化
	private void initValue(){
		// Shows the cached position, or placeholder text when the cached value is empty; company
		// is handled the same way below.
		if (UIUtils.getString(this,"UserPosition","请输入您的职业名称")!=null&&!"".equals(UIUtils.getString(this,"UserPosition","请输入您的职业"))){
			mProfession.setmValue( UIUtils.getString(this,"UserPosition","请输入您的职业名称"),"");
		}else {
			mProfession.setmValue("请输入您的职业名称");
		}
		if (UIUtils.getString(this,"UserCompany","请输入您的公司名称")!=null&&!"".equals(UIUtils.getString(this,"UserCompany","请输入您的公司名称"))){
			mVocation.setmValue(UIUtils.getString(this,"UserCompany","请输入您的公司名称"),"");
		}else {
			mVocation.setmValue("请输入您的公司名称");
		}
		mTrade.setmValueText(UIUtils.getString(this,"UserBusiness",""));
		mYearsofworking.setmValueText(UIUtils.getString(this,"UserValue",""));
	}

	private void initView() {
		// The user-info request starts before the views are looked up; the views are filled later,
		// in initValue, when the response is processed.
		setContentView(R.layout.activity_userinformation_as);
		networkGetDataFromServer();
		Intent mintent = getIntent();
		stringExtra = mintent.getStringExtra("talsalio");
		code = mintent.getStringExtra("meFragmentCode");

		mBack = (ImageView) findViewById(R.id.arrows_back);
		TextView title = (TextView) findViewById(R.id.title_navbar_tv);
		mSkip = (TextView) findViewById(R.id.title_right_btn);
		mUserFace = (ImageView) findViewById(R.id.img_atuserinformation_userface);
		mUpload = (TextView) findViewById(R.id.btn_userinformation_upload);
		mProfession = (UserDataItemView) findViewById(R.id.custom_userinformation_profession);
		mVocation = (UserDataItemView) findViewById(R.id.custom_userinformation_vocation);
		mTrade = (UserDataItemView) findViewById(R.id.custom_userinformation_trade);
		mYearsofworking = (UserDataItemView) findViewById(R.id.custom_userinformation_yearsofworking);
		mUserinterest = (UserDataItemView) findViewById(R.id.custom_userinformation_userinterest);
		mSaveSkip = (Button) findViewById(R.id.btn_userinformation_saveskip);

		// Either marker selects completion mode, which changes the title and shows the skip
		// button; otherwise the screen is titled as an edit page.
		if ("code".equals(code)|"fanhui".equals(stringExtra)){
			title.setText("完善个人信息");
			mSkip.setVisibility(View.VISIBLE);
			mSkip.setText("跳过");
		}else {
			title.setText("修改个人信息");
		}
		mProfession.setmKey("职业");
		mVocation.setmKey("公司");
		mTrade.setmKey("行业");
		mYearsofworking.setmKey("工作年限");
		mUserinterest.setmKey("感兴趣的领域");
		mUserinterest.setView(false);
		mProfession.setIsVisible(false);
		mVocation.setIsVisible(false);
		mTrade.setIsVisible(true);
		mYearsofworking.setIsVisible(true);
		mUserinterest.setIsVisible(false);
		mProfession.setImage(false);
		mUserinterest.setWholeText();
		mVocation.setImage(false);
	}

	/**
	 * Sends an empty parameter set; the raw response is kept in mUserDataString before it is
	 * parsed, so the picker screens can receive it.
	 */
	private void networkGetDataFromServer() {
		HttpHelper httpHelper = new HttpHelper(this);
		RequestParams params = new RequestParams();
		httpHelper.send(GlobalConstants.GETUSERINFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				ToastUtilis.showToast(UserInformationActivity_AS.this, getString(R.string.network_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mUserDataString = responseInfo.result;
				processUserDataString(mUserDataString);
			}
		});
	}

	//处理获取到的数据
	private void processUserDataString(String s) {
		String company=null;
		String position;
		ArrayList<GetuserinfoBean.Data.BUS> business;
		ArrayList<GetuserinfoBean.Data.WORK> workyear;
		ArrayList<GetuserinfoBean.Data.FOCUS> focus_cate;
		int status ;
		String message;
		String id;
		String value=null;
		String userBusiness= null;
		String oldBusinessID=null;
		int oldWorkyearID=0;
		Gson gson = new Gson();
		// CommonResultCheck decides whether the response is usable before Gson parses it;
		// otherwise only a network-error toast is shown.
		if(CommonResultCheck.CheckResult(UserInformationActivity_AS.this, s)){
			GetuserinfoBean getuserinfoBean = gson.fromJson(s,GetuserinfoBean.class);
			status= getuserinfoBean.status;
			message= getuserinfoBean.message;
			if(status==0){
				//data
				company = getuserinfoBean.data.company;
				position = getuserinfoBean.data.position;
				business = getuserinfoBean.data.business;
				workyear = getuserinfoBean.data.workyear;
				focus_cate= getuserinfoBean.data.focus_cate;
				//business
				for (int i = 0; i < business.size(); i++) {
					if (1==business.get(i).checked) {
						 oldBusinessID = business.get(i).id;
						 userBusiness = business.get(i).bussiness_name;
					}
				}
				//focus_cate
				for (int i = 0; i < focus_cate.size(); i++) {
					// Focus entries compare checked with the string "1", whereas business and work
					// year compare it with the int 1.
					if ("1".equals(focus_cate.get(i).checked)) {
						id = focus_cate.get(i).id;
						oldFocuscateArrays.add(id);
					}
				}
				//workyear
				for (int i = 0; i < workyear.size(); i++) {
					if (1==(workyear.get(i).checked)) {
						 oldWorkyearID = workyear.get(i).id;
						 value = workyear.get(i).value;
					}
				}
				
				UIUtils.putString(this,"UserBusinessID", oldBusinessID);
				UIUtils.putInt(this, "UserValueID", oldWorkyearID);
				// Joins the checked ids onto the userWorkYear field; the loop skips empty ids, so
				// no empty segment is added.
				for (int i = 0; i < oldFocuscateArrays.size(); i++) {
					String id1 = oldFocuscateArrays.get(i);
					if (!id1.equals("")) {
						userWorkYear=userWorkYear+(":")+id1;
						System.out.println("数据的拼接"+userWorkYear);
					}
				}
				UIUtils.putString(this,"UserWorkYear",userWorkYear);
				UIUtils.putString(this, "UserPosition",position);
				UIUtils.putString(this, "UserCompany", company);
				UIUtils.putString(this, "UserBusiness",userBusiness);
				UIUtils.putString(this,"UserValue",value);
				// Called after every value is cached, because initValue reads the views' contents
				// back from the preferences.
				initValue();
			}else {
				ToastUtilis.showToast(UserInformationActivity_AS.this, message);
			}

		}else {
			ToastUtilis.showToast(UserInformationActivity_AS.this, "网络错误");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker or crop returns RESULT_CANCELED and is ignored; otherwise the request
		// code selects the branch.
		if(resultCode != RESULT_CANCELED) {
			// 未取消时按请求码处理
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The picker's content URI goes straight to the crop screen.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if(Tools.hasSdcard()) {
					File tempFile = new File(Environment.getExternalStorageDirectory()+ IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				}else {
					ToastUtilis.showToast(this, "未找到存储卡，无法存储照片");
				}
				break;
			case RESULT_REQUEST_CODE:
				if(data != null)
					getImageToView(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a 1:1 crop scaled to 320x320. With return-data true,
		// the bitmap comes back as the "data" extra, which getImageToView reads under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		ToastUtilis.cancelToast();
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// Writes the cropped bitmap as JPEG at quality 80 to the path that
		// networkSetDataFromServer uploads. A failed write is only printed; the picture is still
		// shown and isUploadImage is still set.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			try {
				FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/talsalio/sctx.jpg");
				try {
					Boolean isSaved = photo.compress(Bitmap.CompressFormat.JPEG,80,out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 显示图片
			mUserFace.setImageBitmap(ImageUtils.createCircleImage(photo));
			isUploadImage = true;
		}
	}
	
}
