/*
 * Holds one success flag, fixed when the event is created and never changed.
 */
package com.melvilor.english.event;

/**
 * 更新包下载状态事件 (EventBus)
 */
public class StatusEvent {
    private final boolean success;

    public StatusEvent(boolean success) {
        this.success = success;
    }
}
