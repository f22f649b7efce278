/*
 * Opens the OnekeyShare share sheet in three ways: a local image aimed directly at WeChat or
 * Moments with the outcome reported as a string, a link card tuned for QQ, QZone, Wechat and
 * WechatMoments, and a link card applied identically to every platform on a caller-built sheet.
 * Title, text, image and link are captured by the per-platform callback, which fills ShareParams
 * when a platform is picked.
 */
package com.talsalio.xiucaiwang.tool;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talsalio.xiucaiwang.Business.ShareInterface;

import java.util.HashMap;

public class ShareUtils {

    /**
     * Shares only the image at uri; isMoments picks Moments over a chat, and the listener passes
     * "Complete", "Error" or "Cancel" to share.
     */
    public static void showShare(Context context, String uri, final ShareInterface share, boolean isMoments) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(uri);//确保SDcard下面存在此张图片
        if (isMoments) {
            oks.setPlatform(WechatMoments.NAME);
        } else {
            oks.setPlatform(Wechat.NAME);
        }
        // Each listener method forwards a fixed word, so share never sees the platform or error
        // details.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                share.share("Complete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                share.share("Error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                share.share("Cancel");
            }
        });
        oks.show(context);
    }
    /**
     * Each listed platform gets share type 4 with title, text and url; platforms not named here
     * get no custom params.
     */
    public static void showShare(final Context context, final String title, final String content, final String imageUrl, final String url,final int bitID,final ShareInterface share) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 按平台分别设置分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // QQ sets only the title link, while the other three also set url and site url to
                // the same link.
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(title);//分享标题
                    paramsToShare.setTitleUrl(url);//点击后跳转地址
                    paramsToShare.setText(content);//内容
                    // A null imageUrl falls back to decoding drawable resource bitID into a
                    // bitmap, so bitID must name a valid image resource when no URL is given.
                    if (imageUrl!=null)
                    {
                        paramsToShare.setImageUrl(imageUrl);
                    }else{
                        // The decode runs when a platform is chosen, not when showShare is called.
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(),bitID));
                    }
                }
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(title);//分享标题
                    paramsToShare.setTitleUrl(url);//点击后跳转地址
                    paramsToShare.setText(content);//分享内容
                    paramsToShare.setUrl(url);
                    paramsToShare.setSiteUrl(url);
                    if (imageUrl!=null)
                    {
                        paramsToShare.setImageUrl(imageUrl);
                    }else{
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(),bitID));
                    }
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(title);//分享标题
                    paramsToShare.setTitleUrl(url);//点击后跳转地址
                    paramsToShare.setText(content);//分享内容
                    paramsToShare.setUrl(url);//点击后跳转地址
                    paramsToShare.setSiteUrl(url);
                    if (imageUrl!=null)
                    {
                        paramsToShare.setImageUrl(imageUrl);
                    }else{
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(),bitID));
                    }
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(title);//分享标题
                    paramsToShare.setTitleUrl(url);//点击后跳转地址
                    paramsToShare.setText(content);//分享内容
                    paramsToShare.setUrl(url);
                    paramsToShare.setSiteUrl(url);
                    if (imageUrl!=null)
                    {
                        paramsToShare.setImageUrl(imageUrl);
                    }else{
                        paramsToShare.setImageData(BitmapFactory.decodeResource(context.getResources(),bitID));
                    }
                }
            }
        });

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 旧版调用方式：oks由调用者创建（可带回调），各平台都分享同一个链接卡片
     */
    public static void showShare(Context context, final String title, final String text, final String imageUrl, final String url, OnekeyShare oks) {
        // The caller owns oks, so any callback or platform it set beforehand is kept; only SSO is
        // turned off and content is customized here.
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Every platform gets the same values, including the image URL even when it is
                // null.
                paramsToShare.setShareType(4);
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setText(text);
                paramsToShare.setUrl(url);
                paramsToShare.setSiteUrl(url);
                paramsToShare.setImageUrl(imageUrl);
            }
        });
        oks.show(context);
    }
}
