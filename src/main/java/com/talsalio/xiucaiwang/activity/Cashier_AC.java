/*
 * Cashier screen for one order: it shows the amount and order id taken from the launching intent
 * and pays by one of two routes chosen with radio buttons. Tapping buy sends the order id to the
 * ZFB or WX endpoint. The EventBus reply either opens PayTreasure_AC with the returned pay URL or
 * builds a WeChat PayReq from the reply and hands it to the WeChat client. Leaving through the
 * header back button or the Back key first opens UserOrder_AC when the VERIFY extra equals
 * "VERIFY".
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.domain.Ttest;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CallAndQQ;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Cashier_AC extends BaseActivity implements View.OnClickListener {
    private TextView mBuy;
    private ImageView mBack;
    private RelativeLayout mPhone, mQQ;
    private RadioButton rW, rZ;
    /**
     * Order amount, VERIFY extra and order id, read once in onCreate before initView displays
     * them.
     */
    private String mMoney, mVerify, mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cashier);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        //从上一个界面跳转过来时携带的信息
        mMoney = intent.getStringExtra("ORDER_MONEY");
        mVerify = intent.getStringExtra("VERIFY");
        mID = intent.getStringExtra("ORDER_ID");
        initView();
        setEvent();
    }

    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView number = (TextView) findViewById(R.id.cashier_ordernumber);
        TextView mTitleBar = (TextView) findViewById(R.id.head_title_bar);
        TextView mMoneys = (TextView) findViewById(R.id.cashier_price);
        mPhone = (RelativeLayout) findViewById(R.id.phone_consultative_rel);
        TextView zhifubao = (TextView) findViewById(R.id.cashier_zhifubao_button);
        TextView weixin = (TextView) findViewById(R.id.cashier_weixin_button);
        mQQ = (RelativeLayout) findViewById(R.id.qq_consultative_rel);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        rW = (RadioButton) findViewById(R.id.radioW);
        rZ = (RadioButton) findViewById(R.id.radioZ);
        mBuy = (TextView) findViewById(R.id.buy);

        mTitleBar.setText("收银台");
        mMoneys.setText("¥" + mMoney);
        number.setText(getString(R.string.dingdanbianhao) + mID);
        mPhone.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mQQ.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    private void setEvent() {
        mBuy.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // If neither payment button is checked, buy does nothing; rW selects the WX route
                // and rZ the ZFB route.
                if (rW.isChecked()) {
                    getData(false);
                } else if (rZ.isChecked()) {
                    getData(true);
                }
                break;
            case R.id.head_title_back:
                // Only the exact extra value "VERIFY" opens UserOrder_AC before this screen
                // closes; null or any other value just finishes.
                if ("VERIFY".equals(mVerify)) {
                    startActivity(UserOrder_AC.class);
                }
                finish();
                break;
            case R.id.phone_consultative_rel:
                CallAndQQ.mCall(Cashier_AC.this);
                break;
            case R.id.qq_consultative_rel:
                CallAndQQ.mQQ(Cashier_AC.this);
                break;
        }
    }

    //获取网络资源
    private void getData(boolean m) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("order_id", mID);
        // true sends the order to the ZFB endpoint parsed as Bean_One, false to WX parsed as
        // Ttest; CallBack tells the replies apart by those constants.
        if (m) {
            new GetData().getNetWorkData(Bean_One.class, GlobalConstants.ZFB, arrayMap);
        } else {
            new GetData().getNetWorkData(Ttest.class, GlobalConstants.WX, arrayMap);
        }
    }

    //回调   支付宝支付回调   微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] o) {
        String code = (String) o[0];
        // Only ZFB and WX events are acted on; events with other constants are ignored here.
        if (GlobalConstants.ZFB.equals(code)) {
            zfb(o[1]);
        } else if (GlobalConstants.WX.equals(code)) {
            wx(o[1]);
        }
    }

    //支付宝回调方法 解析数据 跳转到支付宝支付界面
    public void zfb(Object o) {
        Bean_One bean = (Bean_One) o;
        // The pay URL and order id go to PayTreasure_AC and the cashier then finishes, so backing
        // out of that screen does not return here.
        Intent intent = new Intent(Cashier_AC.this, PayTreasure_AC.class);
        intent.putExtra("PAY_URL", bean.getData().getPay_url());
        intent.putExtra("ORDER_NUMBER", mID);
        startActivity(intent);
        finish();
    }

    //微信支付回调
    public void wx(Object o) {
        final Ttest bean = (Ttest) o;
        //appid 由服务器返回
        IWXAPI api = WXAPIFactory.createWXAPI(Cashier_AC.this, bean.getData().getAppid());
        //判断是否有微信客户端
        if (api.isWXAppInstalled()) {
            //判断当前微信的版本是否支持微信支付
            if (api.isWXAppSupportAPI()) {
                //注册微信支付
                api.registerApp(bean.getData().getAppid());
                //下面是 将服务器返回的 数据 组装成 微信所需的 格式 调用微信的支付界面
                PayReq request = new PayReq();
                // Every PayReq field except extData is taken from the server reply; nothing is
                // computed or signed on the device.
                request.appId = bean.getData().getAppid();
                request.partnerId = bean.getData().getPartnerid();
                request.prepayId = bean.getData().getPrepayid();
                request.nonceStr = bean.getData().getNoncestr();
                request.timeStamp = bean.getData().getTimestamp();
                request.packageValue = bean.getData().getPackagevalue();
                request.sign = bean.getData().getSign();
                request.extData = "app data"; // optional
                api.sendReq(request);
                //保存订单信息
                MySharedPreferences.putString("ORDERID", mID);
                // The order id, amount and verify flag are written out before finish, since the
                // fields holding them are gone once this activity ends.
                MySharedPreferences.putString("ORDER_MONEY", mMoney);
                MySharedPreferences.putString("VERIFY", mVerify);
                finish();
            } else {
                ToastUtilis.showToast("检测到当前微信版本过低,不支持支付,无法进行微信支付");
            }
        } else {
            ToastUtilis.showToast("未检测到微信客户端,无法进行微信支付");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key's down event triggers the UserOrder_AC jump and finish; the event is
        // still passed to the superclass afterwards.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("VERIFY".equals(mVerify)) {
                startActivity(new Intent(Cashier_AC.this, UserOrder_AC.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate, so replies arriving later are not delivered
        // to this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
