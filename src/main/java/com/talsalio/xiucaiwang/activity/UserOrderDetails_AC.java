/*
 * Shows one order, fetched by the id in the ORDER_ID intent extra, and lets the user pay, call,
 * cancel with a reason, or open the bought course. onCreate registers with EventBus before
 * getOrderInfo sends its request, and initView runs before any reply, because success and the
 * click handlers write to the views it looks up. The detail reply reaches CallBack on the main
 * thread, and success fills the rows and keeps the Bean_One in bean, which the pay and course
 * clicks need. Until that reply arrives, those two clicks do nothing. Cancelling goes through a
 * choice dialog, then a CANCEL_ORDER request whose reply hides the button bar.
 */
package com.talsalio.xiucaiwang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CallAndQQ;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.view.Moudule_orderTextview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户订单详情页
 */

public class UserOrderDetails_AC extends BaseActivity implements View.OnClickListener{


    private TextView mTitleName;//课程名称
    private ImageView mBack;//返回键
    private TextView mPay;//立即支付
    private RelativeLayout mPhone;//电话
    private TextView mCancelOrder;//取消订单
    private Moudule_orderTextview mTime;//订单时间
    private Moudule_orderTextview mNumber;//订单编号
    private Moudule_orderTextview mMoney;//订单金额
    private Moudule_orderTextview mMode;//订单状态
    private Moudule_orderTextview mPagMode;//支付方式
    private Moudule_orderTextview mSubtotal;//小计
    private TextView remainingTime;//剩余时间
    /**
     * Read once in onCreate; sent as order_id in both the detail and cancel requests, and passed
     * on to the cashier screen.
     */
    private String mID;//订单ID

    /**
     * Button bar found by R.id.button_all; it is hidden when the order has status 4 or when a
     * cancel reply arrives.
     */
    private LinearLayout mLin;
    /**
     * Null until the detail reply arrives; the pay and study-course click cases check it before
     * reading it.
     */
    private Bean_One bean;
    private RelativeLayout mStudyCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_userorderdetails);
        // EventBus throws when the same subscriber registers twice, so the check guards a second
        // onCreate pass.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mID = getIntent().getStringExtra("ORDER_ID");
        initView();
        initEvent();
        getOrderInfo();
    }

    public void getOrderInfo() {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("order_id",mID);
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.ORDER_DETAIL,map);
    }


    /**
     * Receives every Object[] posted on the default bus, replies meant for other subscribers
     * included, so element 0 is matched against the two request codes this screen sends and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] CallBack) {
        String code = (String) CallBack[0];
        Object valve = CallBack[1];
        if (GlobalConstants.ORDER_DETAIL.equals(code)) {
            success(valve);
        }else if (GlobalConstants.CANCEL_ORDER.equals(code)) {
            mLin.setVisibility(View.GONE);
            mMode.setText(getString(R.string.dingdanzhuangtai), getString(R.string.yiquxiao));
        }
    }


    private void success(Object valve) {
        bean = (Bean_One) valve;
        mTime.setText(getString(R.string.dingdanshijian),bean.getData().getAdd_date());
        mNumber.setText(getString(R.string.dingdanbianhao),bean.getData().getOrder_id());
        mMoney.setText(getString(R.string.dingdanjine),"¥" + bean.getData().getPrice());
        // Status 2 shows the study-course row, hides phone, cancel and pay, and shows the
        // remaining days; 1 only sets the status text; 4 hides the whole button bar; any other
        // value leaves the status row and buttons as the layout set them.
        switch (bean.getData().getOrder_status()) {
            case 2:
                mStudyCourse.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.GONE);
                mCancelOrder.setVisibility(View.GONE);
                mPay.setVisibility(View.GONE);
                mMode.setText(getString(R.string.dingdanzhuangtai), getString(R.string.yifukuan));
                remainingTime.setText("已购买, " + "有效期剩" + bean.getData().getRemain_days() + "天");
                break;
            case 1:
                mMode.setText(getString(R.string.dingdanzhuangtai), getString(R.string.dengdaifukuan));
                break;
            case 4:
                mMode.setText(getString(R.string.dingdanzhuangtai), getString(R.string.yiquxiao));
                mLin.setVisibility(View.GONE);
                break;
        }
        mPagMode.setText(getString(R.string.zhifufangshi),bean.getData().getPay_bank());
        mSubtotal.setText(getString(R.string.xiaoji),"¥" + bean.getData().getPrice());
        mSubtotal.setTextColor(getResources().getColor(R.color.colorTalsaLio));
        mTitleName.setText(bean.getData().getProduct_name());
        // Runs after the switch, so a series id of "0" hides the study-course row even when status
        // 2 has just made it visible.
        if ("0".equals(bean.getData().getSeries_id())) {
            mStudyCourse.setVisibility(View.GONE);
        }
    }



    /**初始化组件*/
    private void initView() {
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);

        mLin = (LinearLayout) findViewById(R.id.button_all);
        mStudyCourse = (RelativeLayout) findViewById(R.id.studycourse);
        mPhone = (RelativeLayout) findViewById(R.id.topicbutton_phone);
        mTime = (Moudule_orderTextview) findViewById(R.id.userorderdetails_time);
        mNumber = (Moudule_orderTextview) findViewById(R.id.userorderdetails_number);
        mMoney = (Moudule_orderTextview) findViewById(R.id.userorderdetails_money);
        mMode = (Moudule_orderTextview) findViewById(R.id.userorderdetails_mode);
        mPagMode = (Moudule_orderTextview) findViewById(R.id.userorderdetails_paymode);
        mSubtotal = (Moudule_orderTextview) findViewById(R.id.userorder_subtotal);
        mBack = (ImageView) findViewById(R.id.head_title_back);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mPay = (TextView) findViewById(R.id.topicbutton_openvip);
        remainingTime = (TextView) findViewById(R.id.tianshu);
        mCancelOrder = (TextView) findViewById(R.id.topicbutton_purchase);
        mTitleName = (TextView) findViewById(R.id.userorder_coursename);
        mPhone.setBackgroundColor(getResources().getColor(R.color.black_2));
        mCancelOrder.setBackgroundColor(getResources().getColor(R.color.chat_edit_view));

        mCancelOrder.setText("取消订单");
        mTitle.setText("订单详情");
        mPay.setText("立即支付");
    }

    /**初始化事件*/
    private void initEvent() {
        mBack.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mCancelOrder.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mStudyCourse.setOnClickListener(this);
    }


    /**点击事件*/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.studycourse:
                if (null != bean) {
                    ArrayMap<String,String> map = new ArrayMap<>();
                    map.put("COURSEID",bean.getData().getSeries_id());
                    // A type of "course" adds COURSETYPE GANGWEI and "pro" adds JINENG; any other
                    // type sends COURSEID alone.
                    switch (bean.getData().getType()) {
                        case "course":
                            map.put("COURSETYPE","GANGWEI");
                            break;
                        case "pro":
                            map.put("COURSETYPE","JINENG");
                            break;
                    }
                    startActivity(SpecialCourseDetail_AC.class,map);
                    // Closing this screen means pressing back on the course page does not return
                    // here.
                    finish();
                }
                break;
            case R.id.topicbutton_openvip:
                if (null != bean) {
                    ArrayMap<String,String> map = new ArrayMap<>();
                    // Same two keys the order list uses when it opens the cashier from a row.
                    map.put("ORDER_ID",mID);
                    map.put("ORDER_MONEY",bean.getData().getPrice());
                    startActivity(Cashier_AC.class,map);
                }
                break;
            case R.id.topicbutton_phone:
                CallAndQQ.mCall(this);
                break;
            case R.id.topicbutton_purchase:
                cancelOrderReason();
                break;
        }
    }


    /**取消订单*/
    private void cancelOrderReason() {
        // Final so the anonymous listener can read it; the chosen text itself is sent as the
        // reason.
        final  String[] items = {"现在不想购买","个人信息有误","需要更换商品","无法完成支付"};//创建item
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消订单");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index into items, 0 to 3.
                String select_item = items[which];//which 点击的是第几个item
                cancleOrder(select_item);
            }
        });
        builder.show();
    }

    /**向服务器发送原因*/
    private void cancleOrder(String select_item) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_id", mID);
        map.put("reason", select_item);
        // The reply comes back through CallBack under CANCEL_ORDER.
        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.CANCEL_ORDER, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering replies to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
