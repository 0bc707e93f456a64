package cn.sharesdk.framework;

/*
 * Stands for: ShareSDK (cn.sharesdk.framework.ShareSDK), Mob's sign-in and share service, not served here.
 * Hands out one platform object per name; only the WeChat platforms exist (see Platform for how they answer).
 */

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> devInfo) {
    }

    public static synchronized Platform getPlatform(String platformName) {
        Platform platform = platforms.get(platformName);
        if (platform == null) {
            if (Wechat.NAME.equals(platformName)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(platformName)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            platforms.put(platformName, platform);
        }
        return platform;
    }
}
