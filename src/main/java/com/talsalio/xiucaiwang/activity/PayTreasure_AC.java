/*
 * Alipay payment page in a WebView. It loads the PAY_URL extra and intercepts each navigation.
 * Alipay app-scheme links go to the system so an installed app can open them. A URL matching the
 * shop's order-page pattern opens UserOrderDetails_AC for ORDER_NUMBER and finishes this page.
 * Other URLs load in the same WebView. Back leads to the order list.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsalio.xiucaiwang.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付
 */

public class PayTreasure_AC extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_paytreasure);

        WebView mWebView = (WebView) findViewById(R.id.paytreasure_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        final String mURL = intent.getStringExtra("PAY_URL");
        final String mNUMBER = intent.getStringExtra("ORDER_NUMBER");

        mWebView.loadUrl(mURL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                if (url.contains("alipays://platformapi")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    result = true;
                } else {
                    // Matches an http or https order page on the shop's mobile host whose path is
                    // a number followed by a slash; find accepts the match anywhere in the URL.
                    String regex = "(https|http):\\/\\/[a-z]*(.)*m.demoshop.example\\/order\\/[0-9]*\\/";
                    Pattern p = Pattern.compile(regex);
                    Matcher matcher = p.matcher(url);
                    boolean bl = matcher.find(); //验证正则
                    if (bl) {  //订单详情
                        ArrayMap<String, String> map = new ArrayMap<>();
                        // The order ID passed on is the ORDER_NUMBER extra, not the number taken
                        // from the URL.
                        map.put("ORDER_ID", mNUMBER);
                        startActivity(UserOrderDetails_AC.class, map);
                        finish();
                    }

                    // Loading the URL here and returning true keeps every non-Alipay page inside
                    // this WebView.
                    view.loadUrl(url);
                    result = true;
                }
                return result;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first opens UserOrder_AC and finishes this page, then still passes the event to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(PayTreasure_AC.this, UserOrder_AC.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
