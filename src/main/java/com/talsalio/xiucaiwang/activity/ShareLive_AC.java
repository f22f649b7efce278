/*
 * Poster screen that fills its layout from Intent string extras (banner_url, teach_head, text,
 * day, hour, teach_name, teach_job, teach_firm) and shares a screenshot of the poster. Tapping the
 * poster toggles the bottom share bar, tracked by isGone. Choosing one of the two share buttons
 * hides the bar and captures mShareView at its current size through AboutTalsaLio_AC.Screenshot.
 * In that callback, the share.PNG file in the app's external music directory is handed to
 * ShareUtils.showShare, with a boolean that selects the moments target.
 */
package com.talsalio.xiucaiwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talsalio.xiucaiwang.Business.MyInterface;
import com.talsalio.xiucaiwang.Business.ShareInterface;
import com.talsalio.xiucaiwang.R;
import com.talsalio.xiucaiwang.tool.ShareUtils;
import com.talsalio.xiucaiwang.view.myGlideCircleTransform;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 分享观看海报界面
 */
public class ShareLive_AC extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * 分享模块
     */
    private RelativeLayout mShareView;

    /**
     * 朋友圈
     */
    private RadioButton mWechatMoment;

    /**
     * 微信好友
     */
    private RadioButton mWechat;

    /**
     * 控件显示
     */
    private boolean isGone = true;

    /**
     * 底部按钮
     */
    private LinearLayout mShareAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sharelive);
        Intent mIntent = getIntent();

        ImageView mImageView = (ImageView) findViewById(R.id.course);
        ImageView mBanner = (ImageView) findViewById(R.id.live_banner);
        // The second teacher image is only made invisible, so it still takes up layout space;
        // live_textall is removed from the layout.
        findViewById(R.id.live_teach_img2).setVisibility(View.INVISIBLE);
        findViewById(R.id.live_textall).setVisibility(View.GONE);

        TextView mText = (TextView) findViewById(R.id.live_text);
        TextView day = (TextView) findViewById(R.id.live_time_day);
        TextView hour = (TextView) findViewById(R.id.live_time_hour);

        ImageView mTeachHead = (ImageView) findViewById(R.id.live_teach_img);
        TextView mTeachName = (TextView) findViewById(R.id.live_teach_name);
        TextView mTeachJob = (TextView) findViewById(R.id.live_teach_job);
        TextView mTeachFirm = (TextView) findViewById(R.id.live_teach_firm);

        mWechatMoment = (RadioButton) findViewById(R.id.share_wechatmoments);
        mWechat = (RadioButton) findViewById(R.id.share_wechat);
        Button mDismis = (Button) findViewById(R.id.cancle);

        mShareView = (RelativeLayout) findViewById(R.id.share_live);
        mShareAll = (LinearLayout) findViewById(R.id.share_all);



        // The same banner_url is loaded twice: once blurred into the course background, and once
        // unaltered as a bitmap into live_banner.
        Glide.with(this)
                .load(mIntent.getStringExtra("banner_url"))
                .bitmapTransform(new BlurTransformation(this))
                .into(mImageView);
        // The avatar is center-cropped and then passed through myGlideCircleTransform with the
        // white colour resource. DiskCacheStrategy.SOURCE caches the downloaded original rather
        // than the transformed result.
        Glide.with(this)
                .load(mIntent.getStringExtra("teach_head"))
                .centerCrop()
                .transform(new CenterCrop(this), new myGlideCircleTransform(this, 1, getResources().getColor(R.color.colorWhite)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mTeachHead);
        Glide.with(this)
                .load(mIntent.getStringExtra("banner_url"))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mBanner);

        mShareView.setOnClickListener(this);
        mWechatMoment.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mDismis.setOnClickListener(this);

        // A missing extra yields null, and TextView shows null as empty text.
        mText.setText(mIntent.getStringExtra("text"));
        day.setText(mIntent.getStringExtra("day"));
        hour.setText(mIntent.getStringExtra("hour"));

        mTeachName.setText(mIntent.getStringExtra("teach_name"));
        mTeachJob.setText(mIntent.getStringExtra("teach_job"));
        mTeachFirm.setText(mIntent.getStringExtra("teach_firm"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.share_live:
                // isGone starts true while the bar is visible, so it means "the next tap hides".
                // The first tap hides the bar and flips it to false; the next tap shows the bar
                // again.
                if (isGone) {
                    mShareAll.setVisibility(View.GONE);
                } else {
                    mShareAll.setVisibility(View.VISIBLE);
                }
                isGone = !isGone;
                break;
            case R.id.share_wechat:
                shareImg(false);
                break;
            case R.id.share_wechatmoments:
                shareImg(true);
                break;
            default:
                break;
        }
    }


    private void shareImg(final boolean isWechatM) {
        // Size is read before the bar is hidden and is passed to Screenshot as the capture
        // dimensions.
        final int width = mShareView.getWidth();
        final int height = mShareView.getHeight();
        // The bar is hidden before the capture, and isGone is set to false to match, so the next
        // poster tap shows the bar again.
        mShareAll.setVisibility(View.GONE);
        isGone = false;
        // The share callback runs only after Screenshot invokes it. The path below must be the
        // file that the screenshot writes.
        AboutTalsaLio_AC.Screenshot(mShareView, new MyInterface() {
            @Override
            public void share() {
                //调用分享
                ShareUtils.showShare(ShareLive_AC.this, getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/share.PNG", new ShareInterface() {
                    @Override
                    public void share(String istype) {
                        if ("Complete".equals(istype)) {
                        } else if ("Error".equals(istype)) {
                        } else if ("Cancel".equals(istype)) {
                        }
                    }
                }, isWechatM);

            }
        }, width, height);
    }

}
