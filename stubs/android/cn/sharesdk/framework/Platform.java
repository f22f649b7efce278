// Stand-in (plain) for ShareSDK's Platform: sign-in (authorize / showUser) completes with the identity named by
// the system property "sharesdk.user.<name>" = "userId,userName,userIcon,gender,unionid", and reports onError
// when it is not set. Results reach the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean valid;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub, unlike ShareSDK, where true turns off signing in through
     * the platform's installed app.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        return valid;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * The account is ignored here; the stub answers from the same system property as authorize
     * instead of asking the platform's service about that account.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void removeAccount() {
        db.data.clear();
        valid = false;
    }

    private void signIn(final int action) {
        final String user = System.getProperty("sharesdk.user." + getName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.isEmpty()) {
                    if (listener != null) {
                        listener.onError(Platform.this, action, new Throwable("没有可登录的" + getName() + "账号"));
                    }
                    return;
                }
                String[] f = (user + ",,,,").split(",", -1);
                db.data.put("userID", f[0]);
                db.data.put("nickname", f[1]);
                db.data.put("icon", f[2]);
                db.data.put("gender", f[3]);
                db.data.put("unionid", f[4]);
                valid = true;
                if (listener != null) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>(db.data));
                }
            }
        });
    }

    /**
     * 分享内容，交给OnekeyShare的回调
     */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
