/*
 * Shows and submits the user's profile. On creation it registers with EventBus and requests the
 * profile; the reply arrives in CallBack, which fills the fields and only then binds the click
 * listeners. The userSetting method receives position, industry and focus choices as String[]
 * events, and userJson carries the profile JSON to and from UserSetting_AC. Saving maps the stored
 * industry name and checked focus categories to ids, validates and posts them. The avatar goes
 * from gallery pick to system crop, is written as a JPEG to mURl and uploaded, and a String event
 * then shows and stores the returned URL.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.UserDataBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MeItemView2;
import com.talsalio.xiucaiwang.view.MyClearEditText2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserData_AC extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes matched in onActivityResult: 0 marks the gallery pick, 2 the crop screen, and
     * 1 is handled there as a file read from mURl plus IMAGE_FILE_NAME.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * 完善个人资料界面
     */
    private ImageView mHead;
    private RadioButton mMen;
    private RadioButton mWomen;
    private RadioGroup group;
    private MeItemView2 mZhiWei;
    private MeItemView2 mHangYe;
    private MeItemView2 mXingQu;
    private TextView mSkip;
    private TextView mThreeDay;
    private Button mButton;
    /**
     * Sent as the gender field: "1" for men and "0" for women, as set in onCheckedChanged; it
     * stays "1" unless the radio group reports a change.
     */
    private String mGender = "1";
    private MyClearEditText2 mGongSi;
    private MyClearEditText2 mUserName;
    private MyClearEditText2 mYouXiang;
    private ImageView mBack;
    /**
     * Taken from the "Type" extra. "0" gives edit mode: back button, edit title, type=register on
     * submit, the three-day hint check and a plain finish after saving. Any other value, including
     * null, gives completion mode with a skip button.
     */
    private String mType;
    private View mView1;
    private View mView2;
    private RelativeLayout mHeadAll;
    /**
     * Local path where the cropped avatar is written before upload; CallBack(String) deletes it
     * once the upload reply arrives.
     */
    private String mURl;
    /**
     * Profile JSON passed as the "Complete" extra and parsed by setData for industry and focus
     * ids. It is set from the server reply and replaced wholesale by an "xingqu" event, so it is
     * null before the first reply.
     */
    private String userJson;
    private UserDataBean userDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_userdata);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First storage root from SDCardUtils with "sctx.jpg" appended directly, with no separator
        // added; get(0) needs the list to hold at least one entry.
        mURl = SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0) + "sctx.jpg";
        mType = getIntent().getStringExtra("Type");
        // The profile request is fired here, and its reply is routed by CallBack to
        // getDataSuccess, which fills the views found in initView.
        getData();// 请求网络数据
        initView();
    }

    @SuppressWarnings("ResourceType")
    private void initView() {
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mHeadAll = (RelativeLayout) findViewById(R.id.head_all);
        mSkip = (TextView) findViewById(R.id.skip);
        mButton = (Button) findViewById(R.id.save);
        mHead = (ImageView) findViewById(R.id.head);
        mMen = (RadioButton) findViewById(R.id.men);
        mWomen = (RadioButton) findViewById(R.id.women);
        group = (RadioGroup) findViewById(R.id.group);
        mZhiWei = (MeItemView2) findViewById(R.id.zhiwei);
        mHangYe = (MeItemView2) findViewById(R.id.hangye);
        mXingQu = (MeItemView2) findViewById(R.id.xingqu);
        mThreeDay = (TextView) findViewById(R.id.three_day);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mGongSi = (MyClearEditText2) findViewById(R.id.gongsi);
        mUserName = (MyClearEditText2) findViewById(R.id.name);
        mYouXiang = (MyClearEditText2) findViewById(R.id.youxiang);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mYouXiang.setMyHint("请输入您的邮箱", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 50);
        mGongSi.setMyHint("请输入您的公司名称", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 50);
        mUserName.setMyHint("请输入您的账号名称", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 50);
        mZhiWei.setmName("职位");
        mHangYe.setmName("行业");
        mGongSi.setNameKey("公司");
        mUserName.setNameKey("姓名");
        mYouXiang.setNameKey("邮箱");
        mXingQu.setmName("关注");
        // Edit mode shows view1 and the back button. Completion mode shows skip and hides the
        // avatar row and view2, so the avatar cannot be changed there.
        if ("0".equals(mType)) {
            mView1.setVisibility(View.VISIBLE);
            mSkip.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
            mTitle.setText("修改个人信息");
        } else {
            mSkip.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.GONE);
            mHeadAll.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mTitle.setText("完善个人信息");
        }
        mUserName.showPoint();
        mYouXiang.showPoint();
        mZhiWei.showPoint();
        mHangYe.showPoint();
        mGongSi.showPoint();
        mGongSi.setGoneView();
        mXingQu.setVisibilit();
    }

    /**
     * Called only from getDataSuccess, so no taps (not even back or save) are handled until the
     * profile has loaded and userJson is set.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mZhiWei.setOnClickListener(this);
        mHangYe.setOnClickListener(this);
        mXingQu.setOnClickListener(this);
        mButton.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.men:// 男
                mGender = "1";
                break;
            case R.id.women:// 女
                mGender = "0";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:// 上传头像
                getHeadImg(); // 选择头像
                break;
            case R.id.head_title_back:// 返回按钮
                finish();
                break;
            case R.id.skip:// 跳过按钮
                startActivity(MainActivity.class);
                finish();
                break;
            case R.id.zhiwei:
                // Each of the three items opens UserSetting_AC with Type "0", "1" or "2" to tell
                // them apart, plus the current userJson as "Complete".
                ArrayMap<String, String> map = new ArrayMap<>();// 固定格式
                map.put("Type", "0");
                map.put("Complete", userJson);
                startActivity(UserSetting_AC.class, map);
                break;
            case R.id.hangye:
                ArrayMap<String, String> map1 = new ArrayMap<>();// 固定格式
                map1.put("Type", "1");
                map1.put("Complete", userJson);
                startActivity(UserSetting_AC.class, map1);
                break;
            case R.id.xingqu:
                ArrayMap<String, String> map2 = new ArrayMap<>();// 固定格式
                map2.put("Type", "2");
                map2.put("Complete", userJson);
                startActivity(UserSetting_AC.class, map2);
                break;
            case R.id.save:// 保存提交信息按钮
                setData();
                break;
        }
    }

    // ==========获取头像图片==========
    public void getHeadImg() {
        // Asks for external storage write permission. Only on grant does it open the image picker,
        // whose result returns under IMAGE_REQUEST_CODE; a denial does nothing further.
        Acp.getInstance(MyApplication.getInstance()).request(new AcpOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").setDeniedMessage("上传头像功能需要访问你的SD卡读写权限").setDeniedCloseBtn("拒绝").setDeniedSettingBtn("允许").build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // 激活相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    // ==========第一步：获取数据==========
    public void getData() {
        // The reply is matched in CallBack by the GETUSERINFO key, so the same constant must be
        // used here.
        GetData GN = new GetData();
        GN.getNetWorkData(UserDataBean.class, GlobalConstants.GETUSERINFO, null);
    }
    // ==========第三步：提交数据==========
    public void setData() {
        // Parses userJson rather than userDataBean, so focus changes delivered by an "xingqu"
        // event are included. If this yields null, hy stays "" and the industry check below blocks
        // the submit.
        UserDataBean mBean = (UserDataBean) ToAnalyzeJson.CheckResult(userJson, UserDataBean.class, "UserData_AC");
        // Position comes from UserData, which getDataSuccess fills, not from the text shown in
        // mZhiWei.
        String zw = UserData.getUserZhiWei();
        String gs = mGongSi.getEditTextString();
        String yx = mYouXiang.getEditTextString();
        String xm = mUserName.getEditTextString();
        String hy = "";
        ArrayList<String> arr = new ArrayList<>();
        if (mBean != null) {
            // 获取行业   bussiness_name ( 对应的  id )
            for (int i = 0; i < mBean.getData().getBusiness().size(); i++) {
                if (UserData.getUserHangYe().equals(mBean.getData().getBusiness().get(i).getBussiness_name())) {
                    hy = mBean.getData().getBusiness().get(i).getId();
                }
            }
            // 获取喜欢的分类 ( 对应的 id )
            List<UserDataBean.DataBean.FocusCateBean> mFocusCate = mBean.getData().getFocus_cate();
            // Collects the ids of focus categories whose checked flag is "1"; Gson then turns the
            // list into a JSON array such as ["3","7"], or "[]" when none are checked.
            for (int i = 0; i < mFocusCate.size(); i++) {
                if ("1".equals(mFocusCate.get(i).getChecked())) {
                    arr.add(mFocusCate.get(i).getId());
                }
            }
        }
        // Checks run in order: name, email empty, email format, position, industry, company. The
        // first failure shows a toast and returns without sending anything.
        if (CheckEditText.checkName(xm, null)) {
            if ("".equals(yx)) {
                ToastUtilis.showToast("邮箱不能为空");
                return;
            }
            if (!CheckEditText.isEmail(yx)) {
                ToastUtilis.showToast("请输入正确的邮箱");
                return;
            }
            if ("".equals(zw)) {
                ToastUtilis.showToast("职位不能为空");
                return;
            }
            if ("".equals(hy)) {
                ToastUtilis.showToast("行业不能为空");
                return;
            }
            if ("".equals(gs)) {
                ToastUtilis.showToast("公司不能为空");
                return;
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("company", gs);
            map.put("username", xm);
            map.put("gender", mGender);
            map.put("email", yx);
            map.put("position", zw);
            map.put("business", hy);
            map.put("focus_cate", new Gson().toJson(arr));
            // Only edit mode adds type=register; completion mode sends the fields without it.
            if ("0".equals(mType)) {
                map.put("type", "register");
            }
            GetData GN = new GetData();
            // The reply is matched in CallBack by the SUBMITUSERINFO key.
            GN.getNetWorkData(CheckplayBean.class, GlobalConstants.SUBMITUSERINFO, map);
        } else {
            ToastUtilis.showToast("姓名不能为空或纯数字");
        }
    }
    // ==========上传头像==========
    public void setHead() {
        GetData GN = new GetData();
        // Uploads the file at mURl as form field "img" named "sctx.jpg"; the String reply is
        // handled by CallBack(String).
        GN.uploadFile("img", "sctx.jpg", mURl, GlobalConstants.UPLOADAVATAR);
    }

    // ==========回调函数==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] data) {
        // Object[] events carry the request key at index 0 and the parsed result at index 1; keys
        // other than the two below are ignored.
        String key = (String) data[0];
        Object json = data[1];
        if (GlobalConstants.GETUSERINFO.equals(key)) {
            getDataSuccess(json);
        } else if (GlobalConstants.SUBMITUSERINFO.equals(key)) {
            // 请求成功 跳到首页  MainActivity
            if ("0".equals(mType)) {
                finish();
            } else {
                finish();
                startActivity(MainActivity.class);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(String json) {//上传图片
        // On a parsed result, its data is loaded as a circular image into mHead and saved as the
        // avatar. The temporary file is deleted whether or not parsing succeeded.
        CheckplayBean mBean = (CheckplayBean) ToAnalyzeJson.CheckResult(json, CheckplayBean.class, "USerData_AC_上传图片");
        if (mBean != null) {
            Glide.with(MyApplication.getInstance()).load(mBean.data).bitmapTransform(new CropCircleTransformation(MyApplication.getInstance())).into(mHead);
            UserData.setAvatar(mBean.data);
        }
        File fileImg = new File(mURl);
        if (fileImg.exists()) {
            fileImg.delete();
        }
    }

    // ==========注册接收 职位，行业，关注 事件==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userSetting(String[] json) {
        // Index 0 is the key and index 1 the value. zhiwei and hangye only change the displayed
        // text, while xingqu replaces userJson, which setData later reads for focus and industry
        // ids.
        String key = json[0];
        String value = json[1];
        if (key.equals("zhiwei")) {
            mZhiWei.setText(value);
        } else if (key.equals("hangye")) {
            mHangYe.setText(value);
        } else if (key.equals("xingqu")) {
            userJson = value;
        }
    }

    // ==========第二步： 请求数据成功后的方法==========
    public void getDataSuccess(Object obj) {
        // The cast assumes the GETUSERINFO reply was parsed as a UserDataBean, matching the class
        // passed in getData.
        userDataBean = (UserDataBean) obj;
        userJson = new Gson().toJson(userDataBean);
        List<UserDataBean.DataBean.BusinessBean> business = userDataBean.getData().getBusiness();
        // 获取数据
        String xm = userDataBean.getData().getUsername();
        String gs = userDataBean.getData().getCompany();
        String yx = userDataBean.getData().getEmail();
        String zw = userDataBean.getData().getPosition();
        String hy = null;
        String xb = userDataBean.getData().getGender();
        // 显示数据
        for (int i = 0; i < business.size(); i++) {
            if (1 == business.get(i).getChecked()) {
                hy = business.get(i).getBussiness_name();
            }
        }
        // In edit mode the three-day hint hides only when all five values are non-null; an empty
        // string still counts as present.
        if ("0".equals(mType)) {
            if (gs != null && yx != null && zw != null && hy != null && xm != null) {
                mThreeDay.setVisibility(View.GONE);
            } else {
                mThreeDay.setVisibility(View.VISIBLE);
            }
        }
        // Gender "1" checks the men button and any other value checks women; this call throws if
        // the server omits gender.
        if (xb.equals("1")) {
            mMen.setChecked(true);
        } else {
            mWomen.setChecked(true);
        }
        mHangYe.setText(hy);
        mZhiWei.setText(zw);
        mGongSi.setNameValue(gs);
        mYouXiang.setNameValue(yx);
        mUserName.setNameValue(xm);

        // 保存到 UserData
        UserData.setEmail(yx);
        UserData.setUserGongSi(gs);
        UserData.setUserZhiWei(zw);
        UserData.setUserHangYe(hy);
        UserData.setGender(xb);

        Glide.with(this).load(userDataBean.getData().getAvatar()).bitmapTransform(new CropCircleTransformation(this)).into(mHead);
        // Listeners are bound only here, after the fields are filled and userJson is set.
        initListener(); // 加载监听器
    }
    // 用户点击 确定  走这的方法  onActivityResult
    // # 该方法：
    //1、进行不同操作ui的显示值的赋值  2、完成裁剪功能的跳转
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop is ignored, leaving the current avatar unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {// 根据用户操作的不同，走不同的方法, 返回到上面
                case IMAGE_REQUEST_CODE:
                    // The picked image's URI goes straight to the crop screen, whose result
                    // returns under RESULT_REQUEST_CODE.
                    Uri uri = data.getData();//点击完成之后到  裁剪界面
                    startPhotoZoom(uri);
                    break;
                case CAMERA_REQUEST_CODE:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File tempFile = new File(mURl + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));//获取存在内存卡中的图片数据
                    } else {
                        ToastUtilis.showToast("未找到存储卡，无法存储照片");
                    }
                    break;
                case RESULT_REQUEST_CODE://点击保存后走的方法
                    // The crop result carries the bitmap in its extras, so a null Intent is
                    // skipped.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
    }
    /**
     * 裁剪图片方法实现  点击之后到  裁剪界面
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a square crop (aspect 1:1) scaled to 320×320, with return-data true so the
        // bitmap comes back in the "data" extra that getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 开启裁剪
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);// 在返回的 Intent 中带回图片数据
        ToastUtilis.cancelToast();//打开别的应用前先取消吐司
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void getImageToView(Intent picdata) {
        // Writes the "data" bitmap over mURl as JPEG at quality 80 and uploads only if compress
        // reports success. An IOException is printed and nothing is uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                FileOutputStream out = new FileOutputStream(mURl);
                Boolean boo = photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                if (boo) {
                    setHead();//只有在保存成功时才上传图片
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it, the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
