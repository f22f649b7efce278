/*
 * Shows the user agreement: a WebView loads GlobalConstants.TERMS under a fixed title. The share
 * and collection header icons are hidden, and the back icon closes the page.
 */
package com.talsalio.xiucaiwang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.global.GlobalConstants;

/**
 * 注册服务协议
 */

public class RegisterAgreement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);

        ImageView back = (ImageView) findViewById(R.id.head_title_back);
        TextView title = (TextView) findViewById(R.id.head_title_bar);
        this.findViewById(R.id.head_title_share).setVisibility(View.GONE);
        this.findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        WebView wvTerms = (WebView) findViewById(R.id.webview);
        // JavaScript is not enabled on this WebView, unlike the payment and membership screens, so
        // the terms page loads without running its scripts.
        wvTerms.loadUrl(GlobalConstants.TERMS);

        title.setText("秀财网用户协议");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
