/*
 * Confirms a course purchase and creates the order before handing off to payment. Title, price,
 * image URL and course id arrive as intent extras and fill the summary; the phone and name come
 * from UserData. Submitting logs an analytics event and requests CREAT_ORDER through GetData,
 * whose reply comes back asynchronously over EventBus into CallBack. A matching reply opens
 * Cashier_AC with the order id and amount and closes this screen, so the activity must stay
 * registered with EventBus from onCreate until onDestroy.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.view.NumberTransform;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单界面
 */
public class VerifyOrder_AC extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mSubmitOrder;
    private String mTitleText;
    private String mPrice;
    private String mIndate;
    private String mID;
    private String mURL;
    /**
     * Set to true only in success; when it is true, the title-bar back button also opens
     * UserOrder_AC.
     */
    private boolean isSkip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verifyorder);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        mTitleText = intent.getStringExtra("ORDER_TITLE");
        mPrice = intent.getStringExtra("ORDER_PRICE");
        mIndate = intent.getStringExtra("INDATE");
        mID = intent.getStringExtra("COURSE_ID");
        mURL = intent.getStringExtra("ORDER_URL");
        initView();
        setEvent();
    }

    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitleBar = (TextView) findViewById(R.id.head_title_bar);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        ImageView mImg = (ImageView) findViewById(R.id.img);
        TextView mTitle = (TextView) findViewById(R.id.verifyorder_title);
        TextView mMoney = (TextView) findViewById(R.id.verifyorder_money);
        TextView mPhone = (TextView) findViewById(R.id.phone);
        TextView mName = (TextView) findViewById(R.id.name);
        mSubmitOrder = (TextView) findViewById(R.id.topicbutton_openvip);
        mTitleBar.setText("确认订单页");
        // Loads the course image with rounded corners (radius 10, margin 5), showing the
        // placeholder until the source image is cached and drawn.
        Glide.with(VerifyOrder_AC.this).load(mURL)
                .bitmapTransform(new RoundedCornersTransformation(VerifyOrder_AC.this, 10, 5))
                .placeholder(R.mipmap.imgbg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImg);
        mTitle.setText(mTitleText);
        // ORDER_PRICE must be a numeric string; Float.parseFloat throws on null or non-numeric
        // text, which would stop the screen from opening.
        mMoney.setText("¥" + NumberTransform.TwoDcimalPlaces_Float(Float.parseFloat(mPrice)));
        String phone = UserData.getPhone();
        // The phone view is filled only when UserData has a non-empty number; otherwise the
        // layout's own text stays.
        if (!"".equals(phone)) {
            mPhone.setText(phone);
        }
        mName.setText(UserData.getUserName());
    }

    private void setEvent() {
        mSubmitOrder.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                // Before an order is created, the title-bar back button just closes the screen.
                if (isSkip) {
                    startActivity(new Intent(this, UserOrder_AC.class));
                }
                this.finish();
                break;
            case R.id.topicbutton_openvip:
                HashMap<String, String> map = new HashMap<String, String>();
                // Analytics label combining the course title and the formatted price, sent with
                // event id app_submit_order.
                map.put("商品名称", mTitleText + "(" + NumberTransform.TwoDcimalPlaces_Float(Float.parseFloat(mPrice)) + ")");
                MobclickAgent.onEvent(this, "app_submit_order", map);
                submitOrder();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("product_id", mID);
        // Nothing is returned here; the response arrives later as an EventBus post handled by
        // CallBack.
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.CREAT_ORDER, map);
    }

    //事件总线回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] array) {
        String code = (String) array[0];
        Object valve = array[1];
        if (GlobalConstants.CREAT_ORDER.equals(code)) {
            success(valve);
        }
    }

    private void success(Object valve) {
        // The cast holds because the CREAT_ORDER request was made with Bean_One.class.
        Bean_One bean = (Bean_One) valve;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("ORDER_ID",bean.getData().getOrder_id());//订单号
        map.put("ORDER_MONEY",bean.getData().getPrice());//订单金额
        // Lets Cashier_AC tell that it was opened from this order screen.
        map.put("VERIFY", "VERIFY");//表示来源为订单页，易于之后的判断
        isSkip = true;
        startActivity(Cashier_AC.class,map);//跳转支付界面
        // Finishing removes this screen from the back stack, so returning from payment does not
        // come back here.
        finish();//销毁该界面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity stops receiving order
        // replies.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title-bar back button, the hardware back key always goes to UserOrder_AC,
        // whether or not an order was created.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, UserOrder_AC.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
