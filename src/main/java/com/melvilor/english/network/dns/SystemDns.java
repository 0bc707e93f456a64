/*
 * Resolves host names for OkHttp, preferring addresses supplied by the HttpConfig from HttpManager
 * and otherwise using the platform resolver. When both JVM HTTP proxy properties are set, the
 * config lookup is skipped entirely.
 */
package com.melvilor.english.network.dns;

import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        // Both properties must be non-null; with only one of them set, the config lookup still
        // runs.
        if ((proxyHost != null) && (proxyPort != null)) {
            String message = "Using local proxy, proxy host:" + proxyHost + " port:" + proxyPort;
            return Dns.SYSTEM.lookup(hostname);
        }

        HttpConfig httpConfig = HttpManager.getConfig();
        if (httpConfig != null) {
            List<InetAddress> inetAddresses = httpConfig.lookupHost(hostname);

            // A null or empty result from the config counts as no answer and falls through to the
            // platform resolver.
            if (inetAddresses != null && !inetAddresses.isEmpty()) {
                if (httpConfig.isDebugEnabled()) {
                    String message = "Dns Ips is changed, httpDns inetAddresses: \n" + inetAddresses;
                }
                return inetAddresses;
            } else if (httpConfig.isDebugEnabled()) {
                String message = "Using native method SYSTEM.lookup(hostname), httpDns inetAddresses: \n" + Dns.SYSTEM.lookup(hostname);
            }
        }
        // Reached when no config exists or its lookup returned null or an empty list.
        return Dns.SYSTEM.lookup(hostname);
    }

}
