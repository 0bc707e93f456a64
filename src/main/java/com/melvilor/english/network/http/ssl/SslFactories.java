package com.melvilor.english.network.http.ssl;

import javax.net.ssl.SSLSocketFactory;

/**
 * 下载客户端的 SSL 配置。返回 null 时使用 OkHttp 的平台默认 TLS
 * (单参数 sslSocketFactory 在 JDK 9+ / Android 10+ 上无法取得 TrustManager)。
 */
public class SslFactories {

    public static SSLSocketFactory getSocketFactory() {
        return null;
    }
}
