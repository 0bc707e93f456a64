/*
 * Reads the current stack trace to report who called a method, as a short class name or as a
 * class.method(file:line) location. Both methods pick the frame at index 1 + depth and fall back
 * to the outermost frame when the stack is shorter.
 */
package com.melvilor.english.utils;

import java.util.Formatter;

public class CallerUtils {

	/**
	 * 得到调用类的名字
	 *
	 * @param depth 0 = 直接调用者，n = 向上第n层调用者
	 * @return 不含包名和内部类部分的类名
	 */
	public static String getCallerClassName(int depth) {
		Throwable ex = new Throwable();
		StackTraceElement[] stackElements = ex.getStackTrace();
		if (stackElements != null && stackElements.length > 0) {
			// Frame 0 is this method itself, so depth 0 selects the direct caller.
			StackTraceElement caller = stackElements.length > (1 + depth) ? stackElements[1 + depth] : stackElements[stackElements.length - 1];
			String className = caller.getClassName();
			String[] components = className.split("\\.");
			if (components.length > 0)
				className = components[components.length - 1];
			// For example com.a.Outer$Inner becomes Outer$Inner after the dot split, then Outer.
			if (className.contains("$"))
				className = className.split("\\$")[0];
			return className;
		}
		return null;
	}

	public static String getCallerLocation(int depth) {
		Throwable ex = new Throwable();
		StackTraceElement[] stackElements = ex.getStackTrace();
		if (stackElements != null && stackElements.length > 0) {
			StackTraceElement caller = stackElements.length > (1 + depth) ? stackElements[1 + depth] : stackElements[stackElements.length - 1];

			return new Formatter().format("%s.%s(%s:%d)", caller.getClassName(), caller.getMethodName(), caller.getFileName(), caller.getLineNumber()).toString();
		}
		return null;
	}
}
