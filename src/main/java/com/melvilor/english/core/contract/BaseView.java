package com.melvilor.english.core.contract;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 标识 View 接口, 标记 View 接口
 */
public interface BaseView {

    /**
     * Null by default; callers must handle views without a lifecycle provider.
     */
    default LifecycleProvider getRxLifecycle() {
        return null;
    }
}
