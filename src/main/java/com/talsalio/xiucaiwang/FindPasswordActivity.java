/*
 * Takes a phone number or an email, classifies it, asks the server for the account name tied to
 * it, and then opens the matching reset screen. The click handler sets the shared isPhone flag
 * before the request, and the callback reads that flag afterwards to choose
 * SetPasswordByPhoneActivity or SetPasswordByEmailActivity. It passes on the typed account and the
 * returned username. The OK button stays disabled while the request is pending.
 */
package com.talsalio.xiucaiwang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talsalio.xiucaiwang.utils.StringUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;

public class FindPasswordActivity extends Activity {
    Context context;

    Button btnOK;
    TextView tvTitle;
    EditText etAccount;
    /**
     * Written by the click handler and read later in the asynchronous callback.
     */
    Boolean isPhone = true;
    ImageView back, ivClearAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        context = FindPasswordActivity.this;

        initView();
        tvTitle.setText("找回密码");
        setEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_navbar_tv);
        btnOK = (Button) findViewById(R.id.btn_saveskip);
        etAccount = (EditText) findViewById(R.id.etAccount);
        back = (ImageView) findViewById(R.id.arrows_back);
        ivClearAccount = (ImageView) findViewById(R.id.ivClearAccount);

    }

    private void setEvent() {
        EditTextClearIconUtils.setClearIcon(etAccount, ivClearAccount);

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset on every tap so an earlier email lookup cannot carry over into a new phone
                // lookup.
                isPhone = true;
                final String account = etAccount.getText().toString().trim();
                if ("".equals(account)) {
                    ToastUtilis.showToast(FindPasswordActivity.this, "请输入手机号或者邮箱");
                } else {
                    // The mobile check runs first, so input that matches both patterns is treated
                    // as a phone.
                    if (StringUtils.isMobile(account)) {
                        // 手机号，isPhone保持为true
                    } else if (StringUtils.isEmail(account)) {
                        isPhone = false;
                    } else {
                        // Input that is neither a mobile number nor an email returns here, before
                        // the button is disabled, so the button stays usable.
                        ToastUtilis.showToast(FindPasswordActivity.this, "请输入正确的邮箱");
                        return;
                    }

                    // Disabled so a second tap cannot change the flag or send another request
                    // mid-lookup; both callbacks enable it again.
                    btnOK.setEnabled(false);
                    HttpHelper http = new HttpHelper(context);

                    RequestParams params = new RequestParams();
                    String urlString = GlobalConstants.GET_USERNAME;
                    // The phone and email fields both carry the same account string, and only type
                    // tells the server which one applies.
                    params.addBodyParameter("type", isPhone ? "phone" : "email");
                    params.addBodyParameter("phone", account);
                    params.addBodyParameter("email", account);
                    http.send(urlString, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String message) {
                            btnOK.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // Re-enabled before the result check, so the button stays usable after
                            // a rejected lookup.
                            btnOK.setEnabled(true);

                            String result = response.result;
                            // 数据交互，判断状态是否正常
                            if (CommonResultCheck.CheckResult(context, result)) {
                                Gson gson = new Gson();
                                RequestResult<ContactWayBean> resultObject;
                                Intent intent;
                                resultObject = gson.fromJson(result, new TypeToken<RequestResult<ContactWayBean>>() {
                                }.getType());
                                // This screen is finished before the next one starts, so going
                                // back from the reset screen does not return here.
                                FindPasswordActivity.this.finish();

                                if (isPhone) {
                                    intent = new Intent(context, SetPasswordByPhoneActivity.class);

                                    intent.putExtra("phone", account);
                                    // The username is read from the data object of the parsed
                                    // result and passed along with the account.
                                    intent.putExtra("username", resultObject.getData().getUsername());
                                    ToastUtilis.cancelToast();
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(context, SetPasswordByEmailActivity.class);

                                    intent.putExtra("email", account);
                                    intent.putExtra("username", resultObject.getData().getUsername());
                                    ToastUtilis.cancelToast();
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordActivity.this.finish();
            }
        });
    }

}
