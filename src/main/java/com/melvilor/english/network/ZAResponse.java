/*
 * Common envelope for API replies: a payload typed by T, plus an error flag, an error code and an
 * error message.
 */
package com.melvilor.english.network;

import com.melvilor.english.framework.network.entity.BaseEntity;

import java.io.Serializable;

/**
 * 接口统一返回结构 {"isError":..,"errorCode":..,"errorMessage":..,"data":..}
 */
public class ZAResponse<T> extends BaseEntity {
    public T data;
    public String errorCode;
    public String errorMessage;
    public boolean isError;

    @Override
    public String[] uniqueKey() {
        // An empty array means the envelope has no identifying fields.
        return new String[0];
    }

    /**
     * 不关心内容的返回数据
     */
    public static class Data implements Serializable {
    }
}
