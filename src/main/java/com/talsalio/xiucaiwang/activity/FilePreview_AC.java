/*
 * Shows a remote document according to its file extension. Office formats open in a WebView
 * through an online viewer page, while PDFs are downloaded and paged in a PDFViewPager. onCreate
 * reads the URL, title and extension from the Intent and calls setFile, which also fills finalUrl
 * and mFileType for the share button. onDestroy closes the PDF adapter once a download has
 * succeeded.
 */
package com.talsalio.xiucaiwang.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.ShareUtils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 *
 * 文档资料预览
 */

public class FilePreview_AC extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private PDFViewPager mPdfViewPager;
    /**
     * Drawable id of the file-type icon passed to the share sheet; it stays 0 when the extension
     * matches no case.
     */
    private int mFileType;
    private String name;
    /**
     * Address handed to sharing: the viewer page for Office files, the raw file URL for PDFs, and
     * null if no case matched.
     */
    private String finalUrl;
    private String realUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_filepreview);
        Intent intent = getIntent();
        mWebView = ((WebView) findViewById(R.id.filePreview));
        mPdfViewPager = ((PDFViewPager) findViewById(R.id.pdfViewPager));

        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        ImageView mShare = ((ImageView) findViewById(R.id.head_title_share));
        ImageView mBack = ((ImageView) findViewById(R.id.head_title_back));
        TextView mTitle = ((TextView) findViewById(R.id.head_title_bar));

        mTitle.setText("资料预览");
        mShare.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // The "COURSEID" extra carries the document's URL, and "Type" carries the display name
        // used when sharing.
        realUrl = intent.getStringExtra("COURSEID");
        name = intent.getStringExtra("Type");
        String filetype = intent.getStringExtra("Complete");
        // filetype must not be null, because a switch on a null String throws
        // NullPointerException. An extension outside these cases, for example "txt", loads
        // nothing.
        switch (filetype) {
            case "doc":
            case "docx":
                mFileType = R.mipmap.zl_word;
                setFile(true);
                break;
            case "ppt":
            case "pptx":
                mFileType = R.mipmap.zl_ppt;
                setFile(true);
                break;
            case "xls":
            case "xlsx":
                mFileType = R.mipmap.zl_excel;
                setFile(true);
                break;
            case "pdf":
                mFileType = R.mipmap.zl_pdf;
                // The WebView is hidden and the pager shown before the download starts, so the
                // pager is already the visible view when its adapter arrives.
                mWebView.setVisibility(View.GONE);
                mPdfViewPager.setVisibility(View.VISIBLE);
                setFile(false);
                break;
        }

    }


    /**
     *
     * @param iswebview 是否是浏览器展示
     */
    private void setFile(boolean iswebview) {
        if (iswebview){
            // Office files are rendered by the online Office viewer. realUrl is encoded into the
            // src parameter, so that service must be able to fetch it.
            finalUrl = "http://view.officeapps.live.com/op/view.aspx?src="+Uri.encode(realUrl);
            // Single-column layout with overview mode fits the page to the screen width, and
            // LOAD_NO_CACHE makes every open fetch the page again from the network.
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);  // 缩放比例设置
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存策略
            webSettings.setJavaScriptEnabled(true);
            mWebView.loadUrl(finalUrl);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http and https links return false, so the WebView loads them itself. Any
                    // other scheme, such as mailto:, is sent to an ACTION_VIEW intent, and
                    // returning true keeps the WebView from trying to load it.
                    if (URLUtil.isNetworkUrl(url)) {
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }else {
            finalUrl =realUrl;
            // RemotePDFViewPager downloads realUrl and reports through this listener; the pager
            // gets its adapter only in onSuccess.
            new RemotePDFViewPager(this, realUrl, new DownloadFile.Listener() {
                @Override
                public void onSuccess(String url, String destinationPath) {
                    // The adapter is built from the file name extracted from the URL, not from
                    // destinationPath.
                    PDFPagerAdapter adapter =
                            new PDFPagerAdapter(FilePreview_AC.this, FileUtil.extractFileNameFromURL(url));
                    mPdfViewPager.setAdapter(adapter);
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the pager stays without an adapter, which is why onDestroy checks
                    // the adapter's type before closing it.
                    Toast.makeText(FilePreview_AC.this, "资料加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgressUpdate(int progress, int total) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_share:
                // Shares the title, finalUrl and the type icon; the callback ignores the result.
                ShareUtils.showShare(this, name, "", null, finalUrl, mFileType, new ShareInterface() {
                    @Override
                    public void share(String istype) {

                    }
                });
                break;
            case R.id.head_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // instanceof is false for null, so Office previews and failed downloads skip close.
        if (mPdfViewPager.getAdapter() instanceof PDFPagerAdapter) {
            ((PDFPagerAdapter) mPdfViewPager.getAdapter()).close();
        }
        super.onDestroy();
    }


}
