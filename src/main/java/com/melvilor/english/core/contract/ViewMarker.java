package com.melvilor.english.core.contract;

/**
 * View Marker 接口, 标记 View 接口
 */
public interface ViewMarker {
}
