/*
 * Shows a feedback form whose contact field is prefilled from the server, and posts the typed
 * content and contact back to the server. onCreate binds the views, asks the server for the stored
 * contact way, and then wires the listeners. Both requests go through the one HttpHelper and act
 * only on a response that CommonResultCheck accepts. While a post is in flight the submit button
 * cannot be clicked, and it becomes clickable again whether the post fails or succeeds.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talsalio.xiucaiwang.domain.ContactWayBean;
import com.talsalio.xiucaiwang.domain.RequestResult;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.utils.CommonResultCheck;
import com.talsalio.xiucaiwang.utils.EditTextClearIconUtils;
import com.talsalio.xiucaiwang.utils.HttpHelper;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class FeedbackActivity extends Activity {

    private TextView tvTitle;
    private EditText content, contactWay;
    private Button btnSubmit;
    /**
     * Created once in onCreate and reused for the contact lookup and for every submit, so it must
     * exist before getContactWay runs.
     */
    private HttpHelper http;
    private Context context;
    private TextView mCall;
    /**
     * One Gson instance, reused to parse the contact lookup response.
     */
    Gson gson = new Gson();
    private ImageView ivClaerContactWay;

    @Override
    public void onBackPressed() {
        // Cancels any toast still showing, so a network error or a validation prompt does not stay
        // on screen after leaving.
        ToastUtilis.cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = FeedbackActivity.this;
        http = new HttpHelper(this);
        initView();
        tvTitle.setText("意见反馈");
        // Called after initView because the response callback writes into contactWay, which must
        // already be bound when the reply arrives.
        getContactWay();
        setEvent();
    }



    /**
     * Requests the contact way with empty params and writes one value into the contact field: the
     * phone if present, otherwise the email.
     */
    private void getContactWay() {
        String url = GlobalConstants.GET_CONTACT_WAY;
        RequestParams params = new RequestParams();

        http.send(url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                ToastUtilis.showToast(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                // 数据交互，判断状态是否正常
                if (CommonResultCheck.CheckResult(context, result)) {

                    RequestResult<ContactWayBean> resultObject = gson.fromJson(result, new TypeToken<RequestResult<ContactWayBean>>() {
                    }.getType());
                    ContactWayBean contactWayObject = resultObject.getData();

                    // Only an exactly empty phone string picks the email. For example, phone ""
                    // with an email set shows the email, while any non-empty phone is shown as it
                    // is.
                    if ("".equals(contactWayObject.getPhone())) {
                        contactWay.setText(contactWayObject.getEmail());
                    } else {
                        contactWay.setText(contactWayObject.getPhone());
                    }

                }
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
        content = (EditText) findViewById(R.id.tvContent);
        contactWay = (EditText) findViewById(R.id.tvContactWay);
        btnSubmit = (Button) findViewById(R.id.btnSubmitFeedback);
        ImageView back = (ImageView) findViewById(R.id.arrows_back);
        ivClaerContactWay = (ImageView) findViewById(R.id.ivClearContactWay);
        mCall = (TextView) findViewById(R.id.call);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtilis.cancelToast();
                FeedbackActivity.this.finish();
            }
        });
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtilis.cancelToast();
                // Linkify runs only on the tap, so phone numbers in mCall's text become links
                // after the first tap on the view.
                Linkify.addLinks(mCall, Linkify.PHONE_NUMBERS);
            }
        });

    }

    private void setEvent() {
        EditTextClearIconUtils.setClearIcon(contactWay, ivClaerContactWay);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentString, contactWayString;
                contentString = content.getText().toString().trim();
                contactWayString = contactWay.getText().toString().trim();

                // Content is checked before contact, so when both are blank only the content
                // prompt shows. Trimming makes whitespace-only input count as blank.
                if ("".equals(contentString)) {
                    ToastUtilis.showToast(FeedbackActivity.this, "请输入意见内容");
                } else if ("".equals(contactWayString)) {
                    ToastUtilis.showToast(FeedbackActivity.this, "请输入联系方式");
                } else {
                    // Stops repeated taps from sending duplicate submissions until one of the
                    // callbacks restores it.
                    btnSubmit.setClickable(false);
                    RequestParams params = new RequestParams();
                    // The body carries three fields: token set to an empty string, the trimmed
                    // content, and the trimmed contact way.
                    params.addBodyParameter("token", "");
                    params.addBodyParameter("content", contentString);
                    params.addBodyParameter("contact_way", contactWayString);
                    http.send(GlobalConstants.SUBMIT_FEEDBACK, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String message) {
                            btnSubmit.setClickable(true);
                            ToastUtilis.showToast(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.network_error));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            String resultMessageString;
                            String result = response.result;
                            // 数据交互，判断状态是否正常
                            if (CommonResultCheck.CheckResult(context, result)) {
                                resultMessageString = "反馈提交成功";
                                // Clearing both fields after success means a repeat tap hits the
                                // content prompt instead of resending the same feedback.
                                content.setText("");
                                contactWay.setText("");
                                ToastUtilis.showToast(FeedbackActivity.this, resultMessageString);
                            }
                            // Restored whether or not the result check passed, so a rejected
                            // submission can be tried again.
                            btnSubmit.setClickable(true);
                        }
                    });
                }
            }
        });
    }
}
