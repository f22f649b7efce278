/*
 * Launch screen that sends its startup requests and then routes the user on. onCreate registers
 * with EventBus and fetches support contact details only when no service phone is stored. It also
 * reports a device identifier, sends an activity ping for a logged-in user, and starts the version
 * check. Replies to the GetData requests arrive through CallBack, where only the contact reply is
 * saved into UserData. The version reply comes through an OkHttp callback and decides between the
 * update dialog and enterApp.
 */
package com.talsalio.xiucaiwang.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.ArrayMap;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talsalio.xiucaiwang.Business.GetSourceID;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.GetVersionData;
import com.talsalio.xiucaiwang.tool.Installation;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.view.UpDataDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the requests below are sent, so the contact reply posted by
        // GetData has a subscriber. The guard skips registering when the instance is already
        // registered, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if ("".equals(UserData.getServicePhone())) {
            checkService();
        }
        // Navigation away from this screen is driven only by this check: every outcome either
        // calls enterApp, opens MainActivity directly, or shows the update dialog.
        checkVersion();
        setVersionCode();
        setHuoYue();
    }

    /**
     * 设备识别码：android_id 为空时用安装识别码 + 设备商 + 177，否则用 android_id + 设备商
     */
    private void setVersionCode() {
        String ANDROID_ID;
        ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        String value;
        // With no android_id, the per-install id is used with a ":177" suffix. For example,
        // install id "abc" on brand B gives "abc:B:177", while android_id "9f1" gives "9f1:B".
        if (ANDROID_ID == null) {
            value = Installation.id(this) + ":" + Build.BRAND + ":177";
        } else {
            value = ANDROID_ID + ":" + Build.BRAND;
        }
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("app_equipment", value);
        // The reply is parsed as CheckplayBean, but CallBack ignores the EQUIPMENT type, so its
        // result is not used here.
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.EQUIPMENT, map);
    }

    private void setHuoYue() {
        if (!"".equals(UserData.getToken())) {
            new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.REQUESTMEMBER, null);
        }
    }

    private void checkService() {
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.CONTACT, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] msg) {
        int index = 0;
        String requestType = (String) msg[index++];
        if (GlobalConstants.CONTACT.equals(requestType)) {
            Object valve = msg[index];
            Bean_One bean_one = (Bean_One) valve;
            UserData.setServicePhone(bean_one.getData().getKefu_phone());
            UserData.setServiceQQ(bean_one.getData().getKefu_qq());
            UserData.setServiceURL(bean_one.getData().getVip_url());
        }
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        OkHttpUtils
                .post()
                .url(GlobalConstants.GET_VERSION)
                .addParams("os", "Android")
                .addParams("source", "" + GetSourceID.getSourceId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed version request still enters the app, so the splash does not
                        // stay up on network errors.
                        enterApp();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        versionContrast(response);
                    }
                });
    }

    private void test() {
        UpDataDialog dialog = new UpDataDialog(SplashActivity.this, "https://downloads.example/uploads/file/app-release.apk", "测试");
        dialog.show();
    }

    private void versionContrast(String json) {
        // A null result from CheckResult, meaning the reply could not be used, also falls through
        // to enterApp.
        Bean_One versionInfo = (Bean_One) ToAnalyzeJson.CheckResult(json, Bean_One.class, "SplashActivity");
        if (versionInfo != null) {
            int versionServer = versionInfo.getData().getVersion();
            int versionLocal = new GetVersionData(getApplicationContext()).getVersionCode();
            /**
             * 检查版本
             */
            if (versionServer > versionLocal) {
                // Only a strictly newer server build takes this path: server 12 against local 10
                // does, while 10 against 10 enters the app. On API 21 and above, storage write
                // permission is requested before the dialog. Below API 21, MainActivity opens
                // directly whatever the login state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Acp.getInstance(getApplicationContext()).request(
                            new AcpOptions.Builder().setPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .setDeniedMessage(getString(R.string.permissions_one))
                                    .setDeniedCloseBtn(getString(R.string.toReject))
                                    .setDeniedSettingBtn(getString(R.string.toAllow)).build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            // The splash is not finished here; the dialog is shown over it with
                            // the server's download URL and summary.
                            UpDataDialog dialog = new UpDataDialog(SplashActivity.this,
                                    versionInfo.getData().getDownload_url(), versionInfo.getData().getSummary());
                            dialog.show();
                        }
                        @Override
                        public void onDenied(List<String> permissions) {
                            enterApp();
                        }
                    });
                } else {
                    startActivity(MainActivity.class);
                    finish();
                }
            } else {
                enterApp();
            }
        } else {
            enterApp();
        }
    }

    /**
     * 进入应用：未登录去引导页，已登录去首页
     */
    private void enterApp() {
        // An empty stored token means no login. finish() then removes the splash from the back
        // stack, so Back does not return to it.
        if ("".equals(UserData.getToken())) {
            startActivity(Navigation_AC.class);
        } else {
            startActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so replies are no longer delivered to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
