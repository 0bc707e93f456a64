/*
 * authorize and share both use one answer path that reads the listener set at the time of the call
 * and fills the PlatformDb only on sign-in.
 */
package cn.sharesdk.framework;

/*
 * Stands for: ShareSDK's Platform (cn.sharesdk.framework), here only WeChat (friends and moments).
 * WeChat answers as the account set by the system properties wechat.openid and wechat.token; with none set
 * the WeChat client counts as not installed (isClientValid() false, WechatClientNotExistException).
 * Like the real SDK, authorize() and share() call the listener back on a background thread.
 */

import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public abstract int getId();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        return System.getProperty("wechat.openid") != null;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The body is empty, so the flag is ignored; in ShareSDK it switches between client and web
     * sign-in.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /**
     * The params are ignored, unlike ShareSDK, which sends their content to the platform.
     */
    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(final int action) {
        final PlatformActionListener callback = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String openid = System.getProperty("wechat.openid");
                if (openid == null) {
                    callback.onError(Platform.this, action, new WechatClientNotExistException());
                    return;
                }
                if (action == ACTION_AUTHORIZING) {
                    db.put("userID", openid);
                    db.put("token", System.getProperty("wechat.token", ""));
                    db.put("gender", "2");
                }
                callback.onComplete(Platform.this, action, new HashMap<String, Object>());
            }
        }, "ShareSDK-" + getName()).start();
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private Bitmap imageData;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getWxUserName() { return wxUserName; }
        public void setWxUserName(String wxUserName) { this.wxUserName = wxUserName; }
        public String getWxPath() { return wxPath; }
        public void setWxPath(String wxPath) { this.wxPath = wxPath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    }
}
