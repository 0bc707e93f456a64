/*
 * Opens the named private SharedPreferences file and keeps it, with the context, for this
 * instance.
 */
package com.melvilor.english.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsWrapper {
	
	private Context context;
	private SharedPreferences sp;

	public SharedPrefsWrapper(Context context, String prefsName) {
		this.context = context;
		this.sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
	}
}
