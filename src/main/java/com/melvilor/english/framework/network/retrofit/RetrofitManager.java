/*
 * Singleton that builds Retrofit services backed by OkHttp clients for the four mixes of http or
 * https with read-timeout or write-timeout clients, each created lazily against the configured
 * proxy host. All these clients share one cookie helper through their cookie jars. checkDomain
 * pings the configured spare hosts and, on finding one, rebuilds all four instances against it,
 * then starts a timer that pings the default host and switches back once it answers. Two further
 * download-oriented instances, for http and https, add a range interceptor and the download
 * timeout and are untouched by host switching.
 */
package com.melvilor.english.framework.network.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvilor.english.network.interceptor.LoggingInterceptor;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.adapter.DoubleTypeAdapter;
import com.melvilor.english.network.http.adapter.FloatTypeAdapter;
import com.melvilor.english.network.http.adapter.IntegerTypeAdapter;
import com.melvilor.english.network.http.adapter.LongTypeAdapter;
import com.melvilor.english.network.download.manager.DownloadRangeInterceptor;
import com.melvilor.english.network.http.config.HttpConfig;
import com.melvilor.english.network.dns.SystemDns;
import com.melvilor.english.network.http.interceptor.BaseInterceptor;
import com.melvilor.english.network.http.interceptor.CommonInterceptor;
import com.melvilor.english.network.http.ssl.SslFactories;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private CookieHelper cookieHelper = new CookieHelper();
    /**
     * True from the switch to a spare host until the timer reaches the default host again; it
     * keeps checkDomain from starting a second timer.
     */
    private volatile boolean spareActive = false;

    /**
     * Read once when the class is initialized, so HttpManager's config must be set before this
     * class is first used; later proxy changes are not seen here.
     */
    private static final String defaultHost = HttpManager.getConfig().getProxy();
    private static volatile RetrofitManager instance = null;

    /**
     * Replaced wholesale by switchDomain; volatile so other threads see the rebuilt instance.
     */
    private volatile Retrofit apiRetrofit;
    private volatile Retrofit secureApiRetrofit;
    private volatile Retrofit timedApiRetrofit;
    private volatile Retrofit secureTimedRetrofit;

    private RetrofitManager() {
    }

    /**
     * Each numeric adapter is registered for both boxed and primitive types because Gson matches
     * adapters by exact type.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .setLenient()  //json宽松
                .serializeNulls() //支持序列化null的参数
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .create();
    }

    /**
     * Spare hosts are tried in configured order and the first reachable one wins; each try may
     * block up to the connect timeout, and null is returned when the list is missing or none
     * answers.
     */
    private String chooseSpareDomain() {
        String spareDomain = null;
        String[] domains = HttpManager.getConfig().getSpareHosts();
         if (domains != null) {
            for (String domain : domains) {
                if (isReachable(domain)) {
                    spareDomain = domain;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(spareDomain) && HttpManager.getConfig().isDebugEnabled()) {
            String postHead = "execute chooseSpareDomain() and return spareDomain=" + spareDomain;
        }
        return spareDomain;
    }

    /**
     * Built on first use against the default host; switchDomain may later replace it.
     */
    private Retrofit getApiRetrofit() {
        if (apiRetrofit == null) {
            apiRetrofit = buildRetrofit(false, defaultHost, false);
        }
        return apiRetrofit;
    }

    private Retrofit getSecureApiRetrofit() {
        if (secureApiRetrofit == null) {
            secureApiRetrofit = buildRetrofit(true, defaultHost, false);
        }
        return secureApiRetrofit;
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    private Retrofit getTimedApiRetrofit() {
        if (timedApiRetrofit == null) {
            timedApiRetrofit = buildRetrofit(false, defaultHost, true);
        }
        return timedApiRetrofit;
    }

    private Retrofit getSecureTimedRetrofit() {
        if (secureTimedRetrofit == null) {
            secureTimedRetrofit = buildRetrofit(true, defaultHost, true);
        }
        return secureTimedRetrofit;
    }

    /**
     * Blocks the caller while spare hosts are pinged. Calling again while already on a spare host
     * can move to another spare but starts no second timer.
     */
    public void checkDomain() {
        String spareDomain = chooseSpareDomain();
        if (!TextUtils.isEmpty(spareDomain)) {
            switchDomain(spareDomain);
            if (!spareActive) {
                spareActive = true;
                scheduleHostCheck(defaultHost);
            }
        }
    }

    /**
     * Service objects already created from the old instances keep their old base URL; only later
     * create calls see the new host.
     */
    private void switchDomain(String host) {
        if (HttpManager.getConfig().isDebugEnabled()) {
            String msg = "switch back up server:" + host;
        }
        apiRetrofit = buildRetrofit(false, host, false);
        secureApiRetrofit = buildRetrofit(true, host, false);
        timedApiRetrofit = buildRetrofit(false, host, true);
        secureTimedRetrofit = buildRetrofit(true, host, true);
    }

    private Retrofit secureRetrofit;

    public Retrofit getSecureRetrofit() {
        if (secureRetrofit == null) {
            // Passing 0 as the timeout makes the builder use the configured download timeout.
            secureRetrofit = buildRetrofitWithInterceptor(new DownloadRangeInterceptor(), 0, true);
        }
        return secureRetrofit;
    }

    private Retrofit buildRetrofit(boolean ssl, String proxy, boolean timed) {
        String baseUrl = buildBaseUrl(proxy, ssl);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient(ssl, timed))
                .build();
    }

    public static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://");
    }

    /**
     * Timed clients use the write timeout for connect, read and write alike, the others use the
     * read timeout for all three. Application interceptors run in order Base, Common, Logging,
     * then the config's own, then the body logger when added.
     */
    public OkHttpClient buildClient(boolean secure, boolean timed) {
        HttpConfig config = HttpManager.getConfig();
        int timeout = timed ? config.getWriteTimeout() : config.getReadTimeout();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(new SystemDns())
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseInterceptor())
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new LoggingInterceptor());
        List<Interceptor> interceptors = config.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        List<Interceptor> networkInterceptors = config.getNetworkInterceptors();
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        // The custom socket factory is used only when platform SSL is off and a secure client is
        // requested; a null factory leaves OkHttp's default.
        if (!config.isPlatformSslEnabled() && secure) {
            SSLSocketFactory socketFactory = SslFactories.getSocketFactory();
            if (socketFactory != null) {
                builder.sslSocketFactory(socketFactory);
            }
        }
        // Full body logging is added only in debug mode and never to timed clients.
        if (config.isDebugEnabled() && !timed) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        // All clients from buildClient share the one cookieHelper, so cookies set through any base
        // URL are visible to all of them.
        builder.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieHelper.loadCookies(url);
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookieHelper.saveCookies(url, list);
            }
        });
        return builder.build();
    }

    /**
     * Only a ping exit code of 0 counts; timeout, I/O failure and interruption all mean
     * unreachable. After an interruption the thread's interrupt flag stays set because ping
     * restores it.
     */
    private boolean isReachable(String domain) {
        boolean isReach = false;
        try {
            Integer ret = ping(domain, HttpManager.getConfig().getConnectTimeout());
            isReach = ret != null && ret == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return isReach;
    }

    /**
     * The domain must be in the form domainOf produces, e.g. example.com rather than
     * api.example.com, because that is the store's key.
     */
    public String getCookie(final String key, final String domain) {
        return this.cookieHelper.getCookieValue(key, domain);
    }

    public static String getDomain(HttpUrl httpUrl) {
        return CookieHelper.domainOf(httpUrl);
    }

    public static String buildBaseUrl(String proxy, boolean secure) {
        return (secure ? "https://" : "http://") + proxy + "/";
    }

    /**
     * secure picks https and timed picks the write-timeout client; the matching instance is built
     * on first call.
     */
    public <T> T create(Class<T> tClass, boolean secure, boolean timed) {
        if (secure) {
            Retrofit retrofit = timed ? getSecureTimedRetrofit() : getSecureApiRetrofit();
            return retrofit.create(tClass);
        } else {
            Retrofit retrofit = timed ? getTimedApiRetrofit() : getApiRetrofit();
            return retrofit.create(tClass);
        }
    }

    private Retrofit plainRetrofit;

    public Retrofit getPlainRetrofit() {
        if (plainRetrofit == null) {
            plainRetrofit = buildRetrofitWithInterceptor(new DownloadRangeInterceptor(), 0, false);
        }
        return plainRetrofit;
    }

    /**
     * Static and separate from the cookie store: these clients have no cookie jar, no custom DNS,
     * default Gson and none of the Base, Common or Logging interceptors, and their base URL comes
     * from the config's proxy at build time. A timeout of 0 or less means the configured download
     * timeout, in milliseconds.
     */
    public static Retrofit buildRetrofitWithInterceptor(DownloadRangeInterceptor interceptor, long timeout, boolean ssl) {
        HttpConfig config = HttpManager.getConfig();
        if (timeout <= 0) {
            timeout = config.getDownloadTimeout();
        }
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        if (interceptor != null) {
            okBuilder.addInterceptor(interceptor);
        }

        List<Interceptor> interceptors = config.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor configInterceptor : interceptors) {
                okBuilder.addInterceptor(configInterceptor);
            }
        }
        List<Interceptor> networkInterceptors = config.getNetworkInterceptors();
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor networkInterceptor : networkInterceptors) {
                okBuilder.addNetworkInterceptor(networkInterceptor);
            }
        }
        if (!config.isPlatformSslEnabled() && ssl) {
            SSLSocketFactory socketFactory = SslFactories.getSocketFactory();
            if (socketFactory != null) {
                okBuilder.sslSocketFactory(socketFactory);
            }
        }
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .baseUrl(buildBaseUrl(config.getProxy(), ssl))
                .build();
    }

    /**
     * The first check runs after 1 second, then every 300000 ms (5 minutes) on a non-daemon Timer
     * thread until the default host answers; spareActive is cleared before the switch back.
     */
    private void scheduleHostCheck(String domain) {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean alive = RetrofitManager.this.isReachable(domain);
                if (alive) {
                    spareActive = false;
                    t.cancel();
                    RetrofitManager.this.switchDomain(domain);
                }
            }
        }, 1000L, 300000L);
    }

    private Integer ping(String domain, long timeout) throws IOException, InterruptedException, TimeoutException {
        // One echo request; the exit code is gathered on a helper thread so the caller can stop
        // waiting after timeout milliseconds.
        Process p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + domain);
        PingThread thread = new PingThread(p);
        thread.start();
        try {
            thread.join(timeout);
            // A null exit code means the process had not exited within the timeout.
            if (thread.exitCode == null) {
                throw new TimeoutException();
            } else {
                return thread.exitCode;
            }
        } catch (InterruptedException e) {
            // Interrupting the helper and restoring the caller's interrupt status before
            // rethrowing keeps the interruption visible to callers.
            thread.interrupt();
            Thread.currentThread().interrupt();
            throw e;
        } finally {
            // Destroying the process in every outcome also releases the helper blocked in waitFor.
            p.destroy();
        }
    }

    class PingThread extends Thread {
        private final Process process;
        /**
         * Null until waitFor returns.
         */
        private Integer exitCode;

        public PingThread(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            try {
                // Stored before any output is read, so the caller sees the result as soon as the
                // process exits, even if reading fails.
                exitCode = process.waitFor();
                if (exitCode == 0) {
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder output = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line);
                    }
                    String fullOutput = output.toString();
                    Pattern pattern = Pattern.compile("\\((.*?)\\)");
                    Matcher matcher = pattern.matcher(fullOutput);
                    if (matcher.find()) {
                        String ipAddress = matcher.group(1);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
