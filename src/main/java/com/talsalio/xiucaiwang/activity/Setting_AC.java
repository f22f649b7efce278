/*
 * Settings screen that mirrors three stored booleans ("VoidClear", "SwitchLook", "SwitchDownload")
 * into a radio group and two switches, and writes each later change back to MySharedPreferences.
 * Logging out takes two steps: confirming the QuitDialog sends a LOGOUT request through GetData,
 * and the actual sign-out runs in CallBack when an Object[] event whose first element equals
 * GlobalConstants.LOGOUT reaches this EventBus subscriber. That handler closes this screen and
 * MainActivity, opens Logging_AC, clears user data and posts a QuitInfo with login false. The
 * other taps either finish the screen or route the password change by token.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckplayBean;
import com.talsalio.xiucaiwang.domain.QuitInfo;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.MeItemView;
import com.talsalio.xiucaiwang.view.QuitDialog;
import com.talsalio.xiucaiwang.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class Setting_AC extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mBack;

    /**
     * 修改密码
     */
    private MeItemView mModify;

    private RadioGroup mGroup;

    private MeItemView mQuit;

    /**
     * 清除缓存
     */
    private View mClear;

    /**
     * Wi-Fi下打开视频开关
     */
    private SwitchButton mWifiLook;

    /**
     * Wi-Fi下自动下载视频开关
     */
    private SwitchButton mWifiDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs before initListener, so the setChecked calls that restore stored values
        // happen while no listener is attached and nothing is written back to preferences.
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so a finished screen no longer receives
        // bus events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every Object[] posted on the default bus is delivered here, so its first element must be a
     * String for the cast. Only the LOGOUT order is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] obj) {
        String order = (String) obj[0];
        if (GlobalConstants.LOGOUT.equals(order)) {
            MobclickAgent.onProfileSignOff();
            // This map is passed along when Logging_AC is started below.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("Type", "longin");
            // Order: this screen and MainActivity (through its static instance) are finished
            // first, then the login screen is started. User data is cleared only after that.
            finish();
            MainActivity.instance.finish();
            startActivity(Logging_AC.class, map);

            UserData.clearUserData();
            QuitInfo info = new QuitInfo();
            info.setLogin(false);
            UserData.setServicePhone("");
            // Posting a QuitInfo with login false lets other subscribers update after the local
            // user data and service phone were reset.
            EventBus.getDefault().post(info);
        }
    }

    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.head_title_bar);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        mGroup = (RadioGroup) findViewById(R.id.group);

        mQuit = (MeItemView) findViewById(R.id.quit_account);
        mClear = findViewById(R.id.clear_cache);

        mWifiLook = (SwitchButton) findViewById(R.id.my_switch);
        mModify = (MeItemView) findViewById(R.id.modify_password);
        mWifiDownload = (SwitchButton) findViewById(R.id.my_switch2);

        RadioButton mLeftButton = (RadioButton) findViewById(R.id.leftbutton);
        RadioButton mRightButton = (RadioButton) findViewById(R.id.Rightbutton);

        mModify.setVisibilit();
        mQuit.setVisibilit();
        title.setText("基础设置");
        mModify.setText("修改密码");
        mQuit.setText("退出当前账号");

        // Each key defaults to true, so on first run the left radio button is selected and both
        // switches are on.
        if (MySharedPreferences.getBoolean("VoidClear", true)) {
            mLeftButton.setChecked(true);
        } else {
            mRightButton.setChecked(true);
        }
        if (MySharedPreferences.getBoolean("SwitchLook", true)) {
            mWifiLook.setChecked(true);
        } else {
            mWifiLook.setChecked(false);
        }
        if (MySharedPreferences.getBoolean("SwitchDownload", true)) {
            mWifiDownload.setChecked(true);
        } else {
            mWifiDownload.setChecked(false);
        }

    }

    private void initListener() {
        mGroup.setOnCheckedChangeListener(this);
        mModify.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mQuit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Each switch persists its new state at once under the same key that initView reads.
        mWifiLook.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean ischeck) {
                MySharedPreferences.putBoolean("SwitchLook", ischeck);
            }
        });
        mWifiDownload.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean ischeck) {
                MySharedPreferences.putBoolean("SwitchDownload", ischeck);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.modify_password:
                modifyPassword();
                break;
            case R.id.clear_cache:
                ToastUtilis.showToast("缓存已清除");
                break;
            case R.id.quit_account:
                quitAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void quitAccount() {
        //弹出对话框
        QuitDialog dialog = new QuitDialog(this);
        // quit() runs only from the dialog's left-button callback. Dismissing the dialog any other
        // way leaves the session untouched.
        dialog.setOnClickListenerLeft(new QuitDialog.OnClickListenerLeft() {
            @Override
            public void mCallbackLeft() {
                quit();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Left button stores true and right button stores false under "VoidClear". Other ids are
        // ignored.
        switch (checkedId) {
            case R.id.leftbutton:
                MySharedPreferences.putBoolean("VoidClear", true);
                break;
            case R.id.Rightbutton:
                MySharedPreferences.putBoolean("VoidClear", false);
                break;
            default:
                break;
        }
    }

    private void quit() {
        // No result is handled here. The logout steps run in CallBack once a LOGOUT event arrives
        // on the bus.
        new GetData().getNetWorkData(CheckplayBean.class, GlobalConstants.LOGOUT, null);
    }

    private void modifyPassword() {
        String token = UserData.getToken();
        // Only an empty token sends the user to Logging_AC. Any other value, including null (the
        // literal's equals returns false for null), opens ChangaPassword_AC.
        if ("".equals(token)) {
            startActivity(Logging_AC.class, null);
        } else {
            startActivity(ChangaPassword_AC.class, null);
        }
    }

}
