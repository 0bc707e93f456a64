package com.melvilor.english.core.contract;

/**
 * 标识 View 接口, 标记 View 接口
 */
public interface BaseView {
}
