/*
 * Gives serializable entities value identity through the key array each subclass returns from
 * uniqueKey. equals and hashCode call it on every use and fall back to Object identity when it
 * yields nothing usable. toString serializes the fields to JSON with Gson.
 */
package com.melvilor.english.framework.network.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = -5653779708018744901L;

    @Override
    public boolean equals(Object o) {
        // Keys match only when both arrays have the same length and every element here is
        // non-empty and equal to the other's at that index; any failure reverts to identity
        // comparison.
        String[] uniqueKey = uniqueKey();
        if (uniqueKey != null && uniqueKey.length > 0 && o instanceof BaseEntity) {
            String[] rKey = ((BaseEntity) o).uniqueKey();
            for (int i = 0; i < uniqueKey.length; i++) {
                String key = uniqueKey[i];
                if (TextUtils.isEmpty(key) || rKey == null || rKey.length != uniqueKey.length || !key.equals(rKey[i])) {
                    return super.equals(o);
                }
            }
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String[] uniqueKey = uniqueKey();
        if (uniqueKey != null && uniqueKey.length > 0) {
            int prime = 31;
            int result = 0;
            for (int i = 0; i < uniqueKey.length; i++) {
                String key = uniqueKey[i];
                // Empty keys are skipped, so {"a", ""} hashes like {"a"}: 31*0 + 97 = 97; a zero
                // total falls back to the identity hash.
                if (!TextUtils.isEmpty(key)) {
                    result = prime * result + key.hashCode();
                }
            }
            if (result == 0) {
                return super.hashCode();
            } else {
                return result;
            }
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public abstract String[] uniqueKey();
}
