/*
 * Opens a web page in an in-app WebView; the address comes from the COURSEID extra, and the title,
 * icon and share text come from the same starting intent. The Type extra decides whether the
 * address is used unchanged ("0") or has its {token} placeholder replaced by the stored user token
 * ("1"). Links that are not network URLs are handed to other apps, and the back button walks the
 * page history before it closes the screen. The share button sends the address with the
 * placeholder removed.
 */
package com.talsalio.xiucaiwang.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.ShareUtils;

public class Advertising_AC extends BaseActivity {

    /**
     * Address actually loaded; it stays null when Type is neither "0" nor "1".
     */
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_advertising);
        Intent intent = getIntent();
        WebView mWebView = (WebView) findViewById(R.id.webview);
        final String Type = intent.getStringExtra("Type");
        final String Icon = intent.getStringExtra("Icon");
        final String title = intent.getStringExtra("Title");
        final String Share = intent.getStringExtra("Share");
        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        ImageView mShare = (ImageView) findViewById(R.id.head_title_share);
        mTitle.setText(title);
        //页面将放大适应WebView
        WebSettings webSettings = mWebView.getSettings();
        //单列显示，提高渲染速度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//设置是否使用预览模式加载页面
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);// 开启JavaScript支持
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT > 16) {
            //设置自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Type has to be present, because a switch on a null String throws NullPointerException.
        switch (Type) {
            case "0"://原链接
                url = intent.getStringExtra("COURSEID");
                break;
            case "1"://替换token
                // Example: a COURSEID of "p?t={token}" with stored token "abc" loads "p?t=abc".
                url = intent.getStringExtra("COURSEID").replace("{token}", UserData.getToken());
                break;
        }
        //网页加载
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            //非网络链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https addresses return false, so the WebView loads them itself; any
                // other scheme, such as tel:, is sent out as an ACTION_VIEW intent.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // true is returned even when no app could take the link, so the WebView never
                // tries to load a non-network address itself.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //返回键
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack() steps through pages visited inside this WebView; finish() runs only
                // when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });
        //分享
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is the COURSEID extra with {token} replaced by an empty string,
                // so the user's token is not put into it; for Type "0" it is the same address that
                // was loaded.
                ShareUtils.showShare(Advertising_AC.this, title, Share, Icon, intent.getStringExtra("COURSEID").replace("{token}", ""), 0, new ShareInterface() {
                    @Override
                    public void share(String istype) {

                    }
                });
            }
        });
    }
}
