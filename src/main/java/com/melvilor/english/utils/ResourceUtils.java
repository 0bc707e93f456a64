/*
 * Caches strings and colors looked up by resource id in static maps, loading each from a Resources
 * object that setResources must install before any getter runs.
 */
package com.melvilor.english.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源工具类，缓存字符串和颜色资源.
 */
public class ResourceUtils {
	private static Resources resources;

	private static Map<Integer, Integer> colorCache = new HashMap<>();

	private static Map<Integer, String> stringCache = new HashMap<>();

	private static Map<Integer, Drawable> drawableCache = new HashMap<>();

	private static Map<Integer, Float> dimensionCache = new HashMap<>();

	public static void setResources(Resources resources) {
		ResourceUtils.resources = resources;
	}

	public static String getString(int id) {
		String text = stringCache.get(id);
		// A miss loads and caches the value; later calls return it even after setResources
		// installs different resources.
		if (text == null) {
			text = resources.getString(id);
			stringCache.put(id, text);
		}
		return text;
	}

	public static Resources getResources() {
		return resources;
	}

	public static int getColor(int id) {
		Integer color = colorCache.get(id);
		if (color == null) {
			color = resources.getColor(id);
			colorCache.put(id, color);
		}
		return color;
	}

	/**
	 * 按 id 获取字符串并用 args 格式化
	 *
	 * @param id
	 * @param args
	 * @return
	 */
	public static String getFormattedString(int id, Object... args) {
		// Formatted strings are not cached, since the result depends on args.
		return resources.getString(id, args);
	}
}
