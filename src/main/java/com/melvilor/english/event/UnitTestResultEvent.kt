package com.melvilor.english.event

/**
 * 成绩页"再测一次": 通知单元测试页重新打开 type 对应的测试
 */
class UnitTestResultEvent(val type: Int)
