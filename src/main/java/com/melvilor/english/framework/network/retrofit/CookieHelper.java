/*
 * Keeps cookies per registrable domain in a concurrent map, mirrored as Gson JSON in the app's
 * default shared preferences and also pushed to and read from the HttpConfig host. The OkHttp
 * cookie jar calls saveCookies, which merges incoming cookies over stored ones by name, persists
 * the whole map and hands the merged list to the config. loadCookies prefers the config's cookies,
 * then memory, then the preferences copy. The map is read from preferences lazily, only while it
 * is empty and no earlier read has failed. Saving and the lazy load hold the instance lock, while
 * other lookups read the concurrent map outside it.
 */
package com.melvilor.english.framework.network.retrofit;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

final class CookieHelper {
    /**
     * Keyed by the value domainOf returns; ensureLoaded may replace the whole map, hence volatile.
     */
    private volatile ConcurrentHashMap<String,  ArrayList<Cookie>> cookieStore = new ConcurrentHashMap<>();
    /**
     * Set once the stored JSON is missing or unreadable, which stops further preference reads; a
     * successful persist clears it.
     */
    private volatile boolean loadFailed = false;

    private void syncCookies(HttpUrl url, List<Cookie> cookies) {
        HttpConfig httpConfig = HttpManager.getConfig();
        if (httpConfig != null) {
            httpConfig.saveCookies(cookies, url);
        }
    }

    static String domainOf(HttpUrl httpUrl) {
        String domain = null;
        if (httpUrl != null) {
            domain = httpUrl.topPrivateDomain();
            if (domain == null) {
                domain = httpUrl.host();
            }
        }
        return domain == null ? "" : domain;
    }

    /**
     * Incoming cookies come first, followed by old cookies whose names no incoming cookie carries.
     * Example: stored [a=1, b=2] and incoming [a=3, c=""] give [a=3, c="", b=2], then the empty c
     * is dropped, leaving [a=3, b=2].
     */
    synchronized List<Cookie> mergeCookies(String domain, List<Cookie> cookies) {
        ensureLoaded();
        ArrayList<Cookie> newCookies = new ArrayList<>(cookies);
        ArrayList<Cookie> oldCookies = cookieStore.get(domain);
        if (oldCookies != null) {
            // Working on a copy leaves the list held in the map untouched until the new list
            // replaces it.
            oldCookies = new ArrayList<>(oldCookies);
            ArrayList<Cookie> toBeRemoved = new ArrayList<>();
            for (Cookie oldCookie : oldCookies) {
                for (Cookie newCookie : cookies) {
                    if (newCookie.name() != null && oldCookie.name() != null
                            && newCookie.name().equals(oldCookie.name())) {
                        toBeRemoved.add(oldCookie);
                        break;
                    }
                }
            }
            if (!toBeRemoved.isEmpty()) {
                oldCookies.removeAll(toBeRemoved);
            }
            newCookies.addAll(oldCookies);
        }
        // Indexes below cookies.size() hold exactly the incoming cookies, so only those are
        // checked for empty values; walking backwards keeps the lower indexes valid after a
        // removal.
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie cookie = newCookies.get(i);
            String value = cookie.value();
            if (value == null || value.isEmpty()) {
                newCookies.remove(cookie);
            }
        }
        cookieStore.put(domain, newCookies);
        persist();
        return newCookies;
    }

    private List<Cookie> loadFromHost(HttpUrl url) {
        HttpConfig httpConfig = HttpManager.getConfig();
        return httpConfig != null ? httpConfig.loadCookies(url)
                : null;
    }

    private void persist() {
        try {
            String json = new Data(cookieStore).toJson();
            // apply writes asynchronously; a serialization or preferences failure is only logged
            // and leaves loadFailed unchanged.
            PreferenceManager
                    .getDefaultSharedPreferences(HttpManager.getContext())
                    .edit()
                    .putString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", json)
                    .apply();
            loadFailed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getCookieValue(String key, String domain) {
        try {
            if (key == null || domain == null) {
                return null;
            }
            Cookie cookie = findCookie(key, domain);
            if (cookie != null) {
                return cookie.value();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private ConcurrentHashMap<String,  ArrayList<Cookie>> loadStore() {
        try {
            String json = PreferenceManager
                    .getDefaultSharedPreferences(HttpManager.getContext())
                    .getString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", null);
            // Null means no saved value or unparseable JSON; recording that keeps ensureLoaded
            // from re-reading preferences on every lookup.
            ConcurrentHashMap<String,  ArrayList<Cookie>> map = Data.parseStore(json);
            if (map == null) {
                loadFailed = true;
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null URL or list is ignored; the config receives the merged list, not just the incoming
     * cookies.
     */
    synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        if (cookies != null && url != null) {
            List<Cookie> saved = mergeCookies(domainOf(url), cookies);
            syncCookies(url, saved);
        }
    }

    /**
     * Never returns null: the lookup falls through the config host, the in-memory map and the
     * preferences copy, and ends with an empty list. The list returned may be the one held in the
     * map.
     */
    List<Cookie> loadCookies(HttpUrl url) {
        try {
            if (url != null) {
                List<Cookie> cookies = loadFromHost(url);
                if (cookies == null || cookies.size() == 0) {
                    cookies = cookieStore.get(domainOf(url));
                }
                if (cookies == null || cookies.size() == 0) {
                    ensureLoaded();

                    if (!cookieStore.isEmpty()) {
                        cookies = cookieStore.get(domainOf(url));
                    }
                }
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The domain must match a map key exactly, so callers pass the domainOf form; the name match
     * is case-sensitive and the first hit wins.
     */
    Cookie findCookie(String key, String domain) {
        try {
            if (key != null && domain != null) {
                ensureLoaded();
                List<Cookie> cookies = cookieStore.get(domain);
                if (cookies == null || cookies.isEmpty()) {
                    return null;
                }
                for (Cookie cookie : cookies) {
                    if (key.equals(cookie.name())) {
                        return cookie;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private synchronized void ensureLoaded() {
        // Loading runs only while memory is empty, so a populated map is never overwritten by the
        // saved copy.
        if (cookieStore.isEmpty() && !loadFailed) {
            ConcurrentHashMap<String,  ArrayList<Cookie>> store = loadStore();
            if (store != null) {
                cookieStore = store;
            }
        }
    }

    private static class Data implements Serializable {

        ConcurrentHashMap<String, ArrayList<Cookie>> cookieStore;

        /**
         * Gson fills the lists from the declared field type; the element check rejects the whole
         * store if any entry is not a Cookie.
         */
        private static ConcurrentHashMap<String,  ArrayList<Cookie>> parseStore(String json) {
            if (json == null) {
                return null;
            }
            try {
                Data data = new Gson().fromJson(json, Data.class);
                ConcurrentHashMap<String, ArrayList<Cookie>> store = data == null ? null : data.cookieStore;
                if (store != null && !store.isEmpty()) {
                    for (ArrayList<Cookie> cookies : store.values()) {
                        if (cookies == null || cookies.isEmpty()) {
                            continue;
                        }
                        for (Object o : cookies) {
                            if (!(o instanceof Cookie)) {
                                return null;
                            }
                        }
                    }
                }
                return store;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private Data(ConcurrentHashMap<String, ArrayList<Cookie>> cookieStore) {
            this.cookieStore = cookieStore;
        }

        private String toJson() {
            return new Gson().toJson(this);
        }
    }
}
