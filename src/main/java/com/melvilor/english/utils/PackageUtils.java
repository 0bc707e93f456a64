/*
 * Reads the version code and version name of this app or of a named package through the
 * PackageManager of the process-wide Application. Blank or unknown package names give -1 for the
 * code and "" for the name instead of throwing.
 */
package com.melvilor.english.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

  public static int getVersionCode() {
    return getVersionCode(ApplicationUtils.getApp().getPackageName());
  }

  /**
   * 获取当前APP 的version name
   */
  public static String getVersionName() {
    return getVersionName(ApplicationUtils.getApp().getPackageName());
  }

  /**
   * 判断是否空字符串。<br> 当字符串为null或长度为0时返回true; 当字符串都是空白字符时返回true。
   */
  private static boolean isBlank(String value) {
    // For example, null, "" and "  " all count as blank, while " a" does not.
    if (value == null)
      return true;
    final int len = value.length();
    for (int i = 0; i < len; i++) {
      if (!Character.isWhitespace(value.charAt(i)))
        return false;
    }
    return true;
  }

  public static int getVersionCode(String packageName) {

    if (isBlank(packageName))
      return -1;
    try {
      PackageInfo pi = ApplicationUtils.getApp()
          .getPackageManager()
          .getPackageInfo(packageName, 0);
      // The int versionCode field is used, so an unknown package or a null PackageInfo both map to
      // -1.
      return pi != null ? pi.versionCode : -1;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * 获取指定包名的 version name
   */
  public static String getVersionName(String packageName) {

    if (isBlank(packageName))
      return "";
    try {
      PackageInfo pi = ApplicationUtils.getApp()
          .getPackageManager()
          .getPackageInfo(packageName, 0);
      // A null PackageInfo gives null here, while a blank or unknown name gives "".
      return pi == null ? null : pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "";
  }

}
