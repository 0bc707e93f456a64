package cn.sharesdk.wechat.moments;

/*
 * Stands for: ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments); behaviour in Platform.
 */

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 23;
    }
}
