/*
 * Membership page: a WebView with JavaScript enabled loads the service URL from UserData, and two
 * rows offer phone or QQ consultation. onCreate wires the back icon and both rows to this
 * activity. onClick tells them apart by view ID and hands the contact actions to CallAndQQ.
 */
package com.talsalio.xiucaiwang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.CallAndQQ;

/**
 * 秀财会员
 */

public class MyVIP_AC extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private RelativeLayout mPhoneRel;
    private RelativeLayout mQQRel;
    private String mPhone;
    private String mQQ;
    private WebView mWeb;
    private String mVIPWebURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_vip);

        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);

        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        mTitle.setText("秀财会员");

        mBack = (ImageView) findViewById(R.id.head_title_back);
        mPhoneRel = (RelativeLayout) findViewById(R.id.phone_consultative_rel);
        mQQRel = (RelativeLayout) findViewById(R.id.qq_consultative_rel);
        mWeb = (WebView) findViewById(R.id.vip_web);
        // JavaScript is enabled before loadUrl so the page's scripts run from the first load.
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.loadUrl(UserData.getServiceURL());

        mPhoneRel.setOnClickListener(this);
        mQQRel.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the page; each contact row calls CallAndQQ with this activity as the
        // context.
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.phone_consultative_rel:
                CallAndQQ.mCall(this);
                break;
            case R.id.qq_consultative_rel:
                CallAndQQ.mQQ(this);
                break;
        }
    }
}
