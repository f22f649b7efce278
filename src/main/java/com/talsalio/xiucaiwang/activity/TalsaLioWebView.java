/*
 * Activity that shows the Q&A web page in a WebView. It picks a site path from the Type extra,
 * puts the token, OS, OS version and app version code into the web login URL template, replaces
 * the template's return target with that path, and loads the result. Links that are not network
 * links go to other apps, audio capture is granted only to pages from the configured web host, and
 * Back steps through the WebView history before closing.
 */
package com.talsalio.xiucaiwang.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.UserData;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.GetVersionData;

import java.util.Arrays;

/**
 * 问答网页。Type: "0" 我的问答, "1" 问答首页, "2" COURSEID 给出的问答帖子。
 * 页面经网页登录地址（与 XIUCAISHUO 相同）带上登录信息后跳转。
 */
public class TalsaLioWebView extends BaseActivity {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_advertising);
        Intent intent = getIntent();
        String type = intent.getStringExtra("Type");
        mWebView = (WebView) findViewById(R.id.webview);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        findViewById(R.id.head_title_share).setVisibility(View.GONE);
        mTitle.setText("问答");

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Pages may start media playback without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        String path;
        // Any Type other than "2" or "1", including a missing extra, falls through to the
        // my-questions path.
        if ("2".equals(type)) {
            // The COURSEID extra holds a full link; removing the WEB_URL prefix leaves the
            // site-relative rest, so WEB_URL followed by /x becomes /x.
            path = intent.getStringExtra("COURSEID").replace(GlobalConstants.WEB_URL, "");
        } else if ("1".equals(type)) {
            path = "/tutor/";
        } else {
            path = "/tutor/my/";
        }
        // Only the exact text "return=/live/" in the template is swapped, so the path has effect
        // only if the template contains it. The other placeholders are plain text substitutions
        // with no URL encoding.
        String url = GlobalConstants.XIUCAISHUO.replace("return=/live/", "return=" + path)
                .replace("{token}", UserData.getToken())
                .replace("{os}", "Android")
                .replace("{os_ver}", Build.VERSION.RELEASE)
                .replace("{app_ver}", String.valueOf(new GetVersionData(this).getVersionCode()));

        mWebView.setWebViewClient(new WebViewClient() {
            //非网络链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                try {
                    // A scheme with no app to handle it is silently ignored, and returning true
                    // stops the WebView from trying to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            //录音权限已在进入前申请，本站网页的语音回答直接授权录音
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The request's origin host must equal the WEB_URL host, ignoring case, and the
                // request must include audio. Any other request is denied, and only the audio
                // resource is granted even if more were asked for.
                String host = Uri.parse(GlobalConstants.WEB_URL).getHost();
                boolean audio = Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
                if (audio && host != null && request.getOrigin() != null
                        && host.equalsIgnoreCase(request.getOrigin().getHost())) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                } else {
                    request.deny();
                }
            }
        });
        mWebView.loadUrl(url);

        findViewById(R.id.head_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button behaves like the system Back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first, so the activity closes only from the first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
