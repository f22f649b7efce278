/*
 * Shows the about screen with the app's version name and source id, and lets the user share a
 * picture of the page. A share tap reads the root layout's size, and Screenshot draws the layout
 * into a bitmap through loadBitmapFromView. It writes the bitmap as share.PNG in the app's
 * external music files directory, and only then calls MyInterface.share(), which passes that same
 * file path to ShareUtils.showShare. If writing the file fails, the callback is skipped and
 * nothing is shared.
 */
package com.talsalio.xiucaiwang.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsalio.xiucaiwang.Business.GetSourceID;
import com.talsalio.xiucaiwang.Business.MyInterface;
import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.GetVersionData;
import com.talsalio.xiucaiwang.tool.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;

public class AboutTalsaLio_AC extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout of the page; it is both the view drawn into the shared image and the source of
     * that image's size.
     */
    private LinearLayout mAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about_talsalio);
        findViewById(R.id.head_title_collection).setVisibility(View.GONE);
        ImageView mShare = (ImageView) findViewById(R.id.head_title_share);
        TextView mTitle = (TextView) findViewById(R.id.head_title_bar);
        ImageView mBack = (ImageView) findViewById(R.id.head_title_back);
        TextView mBanBenHao = (TextView) findViewById(R.id.banbenhao);
        mAll = (LinearLayout) findViewById(R.id.all);
        mTitle.setText("关于");
        // The label is V, the version name, a slash and the source id, e.g. "V1.2/7" for version
        // 1.2 and source id 7.
        mBanBenHao.setText("V" + new GetVersionData(MyApplication.getInstance()).getVersionName() + "/" + GetSourceID.getSourceId());
        mShare.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_title_back:
                finish();
                break;
            case R.id.head_title_share:
                // The size comes from the current layout; before the page is laid out both values
                // are 0, and Bitmap.createBitmap then throws IllegalArgumentException before any
                // file is written.
                int width = mAll.getWidth();
                int height = mAll.getHeight();
                Screenshot(mAll, new MyInterface() {
                    @Override
                    public void share() {
                        // This path has to match the file Screenshot writes: the same external
                        // music directory plus share.PNG.
                        ShareUtils.showShare(AboutTalsaLio_AC.this, getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/share.PNG", new ShareInterface() {
                            @Override
                            public void share(String istype) {
                                if ("Complete".equals(istype)) {//成功
                                } else if ("Error".equals(istype)) {//失败
                                } else if ("Cancel".equals(istype)) {//取消
                                }
                            }
                        }, true);
                    }
                }, width, height);
                break;
        }
    }

    /**
     * 截图，获取bitmap
     */
    public static void Screenshot(View v, MyInterface share, int width, int height) {
        Bitmap bitmap;
        Bitmap cachebmp = loadBitmapFromView(v, width, height);
        bitmap = Bitmap.createBitmap(cachebmp);
        FileOutputStream fos = null;
        try {
            File file = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            fos = new FileOutputStream(new File(file, "share.PNG"));
            // PNG is lossless, so the quality value 90 does not change the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            // On failure the method returns here, so share() is not called for a missing or partly
            // written file.
            v.destroyDrawingCache();
            return;
        }
        v.destroyDrawingCache();
        share.share();
    }

    /**
     * view转为Bitmap
     */
    private static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // layout() places the view at the origin with the requested size before draw(), so the
        // drawing fills the bitmap created with that same width and height.
        v.layout(0, 0, width, height);
        v.draw(c);
        return bmp;
    }
}
