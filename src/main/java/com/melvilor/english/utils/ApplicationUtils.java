/*
 * Holds one process-wide Application reference. It uses the instance handed to init, or otherwise
 * fetches one through reflection on android.app.ActivityThread. The first non-null value stored is
 * kept, and later init calls cannot replace it.
 */
package com.melvilor.english.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class ApplicationUtils {
  @SuppressLint("StaticFieldLeak")
  private static Application   sApp;

  static {
    new InitHelper();
  }

  public static void init(Application app) {
    if (sApp == null) {
      if (app == null) {
        // A null argument makes init look up the application itself. That lookup throws if it
        // fails.
        sApp = getApplicationReflectively();
      } else {
        sApp = app;
      }
    }
  }

  private static Application getApplicationReflectively() {
    try {
      Class<?> atClass =
          Class.forName("android.app.ActivityThread");
      // Calls the static currentActivityThread and then its getApplication. A null result, or any
      // of the four caught reflective exceptions, ends in the NullPointerException below.
      Object atObject = atClass.getMethod("currentActivityThread")
                               .invoke(null);
      Object app = atClass.getMethod("getApplication")
                          .invoke(atObject);
      if (app == null) {
        throw new NullPointerException("u should init first");
      }
      return (Application) app;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    throw new NullPointerException("u should init first");
  }

  public static Application getApp() {
    if (sApp != null) {
      return sApp;
    }
    // Fetches the application reflectively and stores it through init, so later calls return the
    // cached sApp.
    Application app = getApplicationReflectively();
    init(app);
    return app;
  }

  static class InitHelper { }
}
