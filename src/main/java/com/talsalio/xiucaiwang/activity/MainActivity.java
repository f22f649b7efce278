/*
 * Hosts the app's four main tabs as fragments in one container and switches between them from the
 * radio group or from int[] EventBus events. Each switch first fires a login check when a token is
 * stored. The reply comes back as an Object[] event and can clear the token and force a re-login
 * dialog. The home tab swaps its radio button for a header background with two images that
 * setHomePageImg slides up or back; tapping the header while raised calls the home fragment's
 * rollBack. Two back presses within 2 seconds end the process.
 */
package com.talsalio.xiucaiwang.activity;

import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.CheckLogin;
import com.talsalio.xiucaiwang.domain.QuitInfo;
import com.talsalio.xiucaiwang.domain.UserDataBean;
import com.talsalio.xiucaiwang.fragment.MainFragment_Four;
import com.talsalio.xiucaiwang.fragment.MainFragment_One;
import com.talsalio.xiucaiwang.fragment.MainFragment_Three;
import com.talsalio.xiucaiwang.fragment.MainFragment_Two;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.DPvsPX;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MyManager;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.view.LoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//主页面Ac
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Header background shown only on the home tab: switchOver(0) makes it visible and setImgAndRg
     * hides it.
     */
    private RelativeLayout mImgHomePage;
    private ImageView mImg, mImg2;
    private RadioButton mBtnHomePage, mFenLei,mNumber;
    private RadioGroup mRg;
    private MainFragment_Four mFrNume;
    private MainFragment_One mFrHomePage;//第一个碎片
    private MainFragment_Two mFrCourse;//第二个碎片
    private MainFragment_Three mFrStudy;//第三个碎片
    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
     * toast.
     */
    private long exitTime = 0;//退出时间
    /**
     * Set in onCreate to the newest MainActivity so other classes can reach it statically.
     */
    public static MainActivity instance = null;//定义唯一对象
    /**
     * 0 means both header images are at rest and 1 means they are shifted up; written by
     * setHomePageImg and read by onClick.
     */
    private int homePageImgType = 0;//首页导航按钮状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // The check stops EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initData, because switchOver(0) changes the visibility of
        // mBtnHomePage and mImgHomePage.
        initView();
        initData();
        initListener();
    }

    //获取控件
    private void initView() {
        mImgHomePage = (RelativeLayout) findViewById(R.id.main_img_background);
        mImg = (ImageView) findViewById(R.id.main_img_img);
        mImg2 = (ImageView) findViewById(R.id.main_img_img2);
        mBtnHomePage = (RadioButton) findViewById(R.id.main_rb_homepage);
        mRg = (RadioGroup) findViewById(R.id.main_rg);
        mFenLei = (RadioButton) findViewById(R.id.main_rb_course);
        mNumber = (RadioButton) findViewById(R.id.main_rb_number);
    }

    //数据的初始化
    private void initData() {
        switchOver(0);
    }

    private void initListener() {
        mImgHomePage.setOnClickListener(this);
        //RadioButton监听器
        mRg.setOnCheckedChangeListener(this);
    }

    //退出监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is routed to exit() instead of super, so the default back handling that finishes
        // the activity does not run here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            exit();
        else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_background://导航栏的背景图片
                // Rolling back only makes sense while the images are raised; in state 0 the tap
                // does nothing.
                if (homePageImgType == 1) {
                    mFrHomePage.rollBack();//回到初始状态
                }
                break;
        }
    }

    //改变首页导航按钮状态函数
    public void setHomePageImg(int type) {
        // Type 0 animates both images up by 39 dp, converted to pixels, over 400 ms and records
        // state 1. Type 1 animates them back to 0 and records state 0. Any other value changes
        // nothing.
        switch (type) {
            case 0:
                ObjectAnimator imgAnimator = ObjectAnimator.ofFloat(mImg, "translationY", -DPvsPX.dip2px(getApplicationContext(), 39));
                imgAnimator.setDuration(400);
                imgAnimator.start();
                ObjectAnimator img2Animator = ObjectAnimator.ofFloat(mImg2, "translationY", -DPvsPX.dip2px(getApplicationContext(), 39));
                img2Animator.setDuration(400);
                img2Animator.start();
                //改变状态
                homePageImgType = 1;
                break;
            case 1:
                ObjectAnimator imgAnimator1 = ObjectAnimator.ofFloat(mImg, "translationY", 0);
                imgAnimator1.setDuration(400);
                imgAnimator1.start();
                ObjectAnimator img2Animator1 = ObjectAnimator.ofFloat(mImg2, "translationY", 0);
                img2Animator1.setDuration(400);
                img2Animator1.start();
                //改变状态
                homePageImgType = 0;
                break;
        }
    }

    private void exit() {
        // Example: the first press at time T shows the toast and stores T. A second press at
        // T+1500 takes the else branch and exits. A press at T+2500 shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtilis.showToast(getString(R.string.nextEnd));
            exitTime = System.currentTimeMillis();
        } else {
            // Cancels the pending "press again" toast so it does not linger after the activity is
            // gone.
            ToastUtilis.cancelToast();
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Maps the checked button to a tab index. Only the "my" tab also requests user info, so
        // that request repeats every time the tab is picked.
        switch (i) {
            case R.id.main_rb_homepage:
                switchOver(0);
                break;
            case R.id.main_rb_course:
                switchOver(1);
                break;
            case R.id.main_rb_mystudy:
                switchOver(2);
                break;
            case R.id.main_rb_number:
                switchOver(3);
                getUserData();
                break;
        }
    }

    //切换碎片
    public void switchOver(int position) {
        //开启Fragment事务
        FragmentTransaction transaction = new MyManager().getFragmentManager(this);
        // An empty token means logged out, so no check is sent. The check's result arrives in
        // CallBack(Object[]).
        if (!"".equals(UserData.getToken())) {
            //获取登录状态,检查登录状态
            new GetData().getNetWorkData(CheckLogin.class, GlobalConstants.CHECKLOGIN, null);
        }
        // Each case creates its fragment once, adds it to main_fl, hides the others that already
        // exist and shows the chosen one. Fragments are kept rather than replaced, so their state
        // survives tab changes. An unknown position commits a transaction with no changes.
        switch (position) {
            case 0:
                // On the home tab the header background stands in for the home radio button.
                mBtnHomePage.setVisibility(View.INVISIBLE);
                mImgHomePage.setVisibility(View.VISIBLE);
                if (mFrHomePage == null) {
                    //创建碎片Fragment对象
                    mFrHomePage = new MainFragment_One();
                    transaction.add(R.id.main_fl, mFrHomePage);
                }
                //当进入其它碎片，隐藏其它碎片
                if (mFrCourse != null) {
                    transaction.hide(mFrCourse);
                }
                if (mFrStudy != null) {
                    transaction.hide(mFrStudy);
                }
                if (mFrNume != null) {
                    transaction.hide(mFrNume);
                }
                transaction.show(mFrHomePage);
                break;
            case 1:
                setImgAndRg();
                if (mFrCourse == null) {
                    //创建碎片Fragment对象
                    mFrCourse = new MainFragment_Two();
                    transaction.add(R.id.main_fl, mFrCourse);
                }
                //当进入其它碎片，隐藏其它碎片
                if (mFrHomePage != null) {
                    transaction.hide(mFrHomePage);
                }
                if (mFrStudy != null) {
                    transaction.hide(mFrStudy);
                }
                if (mFrNume != null) {
                    transaction.hide(mFrNume);
                }
                transaction.show(mFrCourse);
                break;
            case 2:
                setImgAndRg();
                if (mFrStudy == null) {
                    //创建碎片Fragment对象
                    mFrStudy = new MainFragment_Three();
                    transaction.add(R.id.main_fl, mFrStudy);
                }
                //当进入其它碎片，隐藏其它碎片
                if (mFrHomePage != null) {
                    transaction.hide(mFrHomePage);
                }
                if (mFrCourse != null) {
                    transaction.hide(mFrCourse);
                }
                if (mFrNume != null) {
                    transaction.hide(mFrNume);
                }
                transaction.show(mFrStudy);
                break;
            case 3:
                setImgAndRg();
                if (mFrNume== null) {
                    //创建碎片Fragment对象
                    mFrNume = new MainFragment_Four();
                    transaction.add(R.id.main_fl, mFrNume);
                }
                //当进入其它碎片，隐藏其它碎片
                if (mFrHomePage != null) {
                    transaction.hide(mFrHomePage);
                }
                if (mFrCourse != null) {
                    transaction.hide(mFrCourse);
                }
                if (mFrStudy != null) {
                    transaction.hide(mFrStudy);
                }
                transaction.show(mFrNume);
                break;

        }
        // A single commit applies the add, hide and show steps together.
        transaction.commit();
    }

    //恢复其它按钮
    public void setImgAndRg() {
        // Reverses the home-tab layout: the home radio button is shown again and the header is
        // removed from layout.
        mBtnHomePage.setVisibility(View.VISIBLE);
        mImgHomePage.setVisibility(View.GONE);
    }

    //页面调转函数
    public void myStartAC(Class<?> cls, ArrayMap<String, String> datas) {
        // Copies each map entry in index order as a String extra; a null map sends no extras.
        Intent intent = new Intent(MainActivity.this, cls);
        if (datas != null)
            for (int i = 0; i < datas.size(); i++) {
                intent.putExtra(datas.keyAt(i), datas.valueAt(i));
            }
        startActivity(intent);
        //调转动画
        overridePendingTransition(R.anim.enter, R.anim.end);
    }

    //【订阅者】按钮传值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(int[] value) {
        // value[1] selects the tab and value[0] is not read, so the array needs at least two
        // elements. Checking a button that was not already checked fires onCheckedChanged, which
        // already switches. The explicit switchOver then runs a second time, and the null checks
        // keep fragments from being added twice.
        switch (value[1]) {
            case 0://首页
                mBtnHomePage.setChecked(true);
                switchOver(0);
                break;
            case 1://课程
                mFenLei.setChecked(true);
                switchOver(1);
                break;
            case 2://学习
                mRg.check(R.id.main_rb_mystudy);
                switchOver(2);
                break;
            case 3://我的
                mNumber.setChecked(true);
                switchOver(3);
                break;
        }
    }
    //数据回调【订阅者】
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] value) {
        // value[0] is the request key and value[1] its decoded result. Only the CHECKLOGIN key is
        // handled; every other key is ignored.
        String key = (String) value[0];
        Object valve = value[1];
        if (GlobalConstants.CHECKLOGIN.equals(key)) {
            CheckLogin checkLogin = (CheckLogin) valve;
            // is_other_login equal to 1 means the account was logged in on another device.
            if (1 == checkLogin.getData().getIs_other_login()) {
                //账号在别处登陆
                UserData.setToken("");//清空登录状态
                // Switching to tab 3 here creates mFrNume if needed, so the dialog's left callback
                // can call markNotLoggedIn on it.
                switchOver(3);
                mNumber.setChecked(true);
                final LoginDialog dialog = new LoginDialog(MainActivity.this, "你的账号已在别的设备登陆，请重新登录",
                        "取消", "重新登录");
                dialog.setOnClickListenerRight(new LoginDialog.OnClickListenerRight() {
                    @Override
                    public void mCallbackRight() {
                        // Right button: closes this screen and opens Logging_AC with a "Type"
                        // extra.
                        finish();
                        ArrayMap<String, String> infos = new ArrayMap<>();
                        infos.put("Type", "longin");
                        startActivity(Logging_AC.class, infos);
                    }
                });
                dialog.setOnClickListenerLeft(new LoginDialog.OnClickListenerLeft() {
                    @Override
                    public void mCallbackLeft() {
                        //通知我的页面修改
                        QuitInfo info = new QuitInfo();
                        info.setLogin(false);
                        EventBus.getDefault().post(info);
                        mFrNume.markNotLoggedIn();
                        dialog.dismiss();
                        finish();
                        startActivity(Logging_AC.class);
                    }
                });
                dialog.show();
                return;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends a user-info request with no parameters; onCheckedChanged calls it whenever the "my"
     * tab is chosen.
     */
    public void getUserData() {
        //获取数据
        new GetData().getNetWorkData(UserDataBean.class, GlobalConstants.GETUSERINFO, null);
    }
}
