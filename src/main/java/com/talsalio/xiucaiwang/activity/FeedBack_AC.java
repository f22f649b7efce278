/*
 * Lets the user submit feedback text plus a contact phone, and closes the page once the server
 * accepts it. onClick checks both fields and starts a GetData request that returns nothing. The
 * reply comes back later as an Object[] EventBus event, and CallBack filters it by URL before
 * acting. The page registers with EventBus in onCreate and unregisters in onDestroy, so replies
 * reach it only while it is alive.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.domain.Bean_One;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.CheckEditText;
import com.talsalio.xiucaiwang.tool.GetData;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈页面
 */
public class FeedBack_AC extends BaseActivity implements View.OnClickListener{

    private EditText mContent;
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback);
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // register call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        TextView mTitle = ((TextView) findViewById(R.id.head_title_bar));
        ImageView back= ((ImageView) findViewById(R.id.head_title_back));
        mTitle.setText("意见反馈");

        mContent = ((EditText) findViewById(R.id.feedback_text));
        mPhone = ((EditText) findViewById(R.id.phone));

        Button mButton = ((Button) findViewById(R.id.button));
        mButton.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.button:
                String content = mContent.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                // The text was trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (content.equals("")){
                    ToastUtilis.showToast("内容不能为空");
                }else {
                    // The request goes out only when checkPhone accepts the trimmed phone;
                    // otherwise this click does nothing more here.
                    if (CheckEditText.checkPhone(phone, mPhone)){
                        ArrayMap<String,String> map = new ArrayMap<>();
                        map.put("content",content);
                        map.put("contact_way",phone);
                        // The reply is not returned here; it arrives in CallBack under
                        // SUBMIT_FEEDBACK.
                        new GetData().getNetWorkData(Bean_One.class, GlobalConstants.SUBMIT_FEEDBACK,map);
                    }
                }
                break;
        }
    }

    /**
     * Receives every Object[] event on the default bus, on the main thread, so the toast and
     * finish can touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(Object[] obj) {
        // obj 对象的第一个元素是 URL
        String url = (String) obj[0];
        // obj 对象的第二个元素是 任意对象
        Object data = obj[1];
        // obj 对象的第三个元素是服务器的原始返回
        String errorMsg = (String) obj[2];
        // Equals is called on the constant, so a null URL simply does not match. The page closes
        // only when the reply's status is 0; any other status shows the server's message.
        if (GlobalConstants.SUBMIT_FEEDBACK.equals(url)) {
            if (CommonResultCheck.CheckResult(this, errorMsg)) {
                ToastUtilis.showToast("反馈成功");
                finish();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
