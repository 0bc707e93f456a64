package cn.sharesdk.framework;

/*
 * Stands for: ShareSDK's PlatformDb (cn.sharesdk.framework), the account a platform holds after authorize().
 * exportData() gives it as JSON, with the real SDK's keys (userID, token, gender, ...).
 */

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String getToken() {
        return values.get("token");
    }

    public synchronized void removeAccount() {
        values.clear();
    }

    public synchronized String exportData() {
        return new JSONObject(values).toString();
    }
}
