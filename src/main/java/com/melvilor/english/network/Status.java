/*
 * Names three request outcomes: success, business error and network error.
 */
package com.melvilor.english.network;

/**
 * 请求状态
 */
public enum Status {
    SUCCESS,
    BUSINESS_ERROR,
    NETWORK_ERROR;
}
