package cn.sharesdk.wechat.utils;

/*
 * Stands for: ShareSDK's WechatClientNotExistException: the WeChat client is not installed.
 */

public class WechatClientNotExistException extends Throwable {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
