/*
 * Application subclass that stores itself as a global instance, counts started activities to
 * detect foreground and background switches, and sets up app-wide helpers only in the main
 * process. onCreate stores the instance first, so getInstance and appContext work for every helper
 * set up after it. The lifecycle callbacks are registered in every process of the app. initApp
 * runs only when the current process name equals the package name. Activities are pushed onto
 * ActivityStack when created and removed from it when destroyed.
 */
package com.melvilor.english

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.frame.html.X5CorePreLoadService
import com.melvilor.english.network.CookieHttpClient
import com.melvilor.english.network.http.HttpManager
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.ActivityStack
import com.melvilor.english.utils.ChannelUtils
import com.melvilor.english.utils.DisplayUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.SdkInitializer
import com.melvilor.english.utils.ToastUtils
import com.umeng.commonsdk.UMConfigure

class BaseApplication : Application() {

  companion object {

    /**
     * Set in onCreate; reading it through getInstance before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var instance: BaseApplication

    /**
     * 全局唯一的Application实例
     */
    fun getInstance(): BaseApplication {
      return instance
    }

    private fun applyDebugMode(debugMode: Boolean) {}

    val isDebug: Boolean
      get() = false

    /**
     * Application的ApplicationContext
     */
    val appContext: Context
      get() = getInstance().applicationContext

    fun setDebugMode(debugMode: Boolean) {
      applyDebugMode(debugMode)
    }
  }

  // 已启动（可见）的Activity数量
  private var startedActivityCount = 0

  private fun initRouter() {
    ARouterHelper.init(this)
  }

  /**
   * 用于初始化网络请求，在程序启动时被调用
   */
  private fun initRepository() {
    // Passes instance, so this must run after onCreate has assigned it.
    HttpManager.init(instance, CookieHttpClient())
  }

  /**
   * 统计分析的初始化
   */
  private fun initAnalytics() {
    //友盟
    UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "")
  }

  //自定义预加载服务
  private fun startPreloadService() {
    val intent = Intent(this, X5CorePreLoadService::class.java)
    try {
      startService(intent)
    } catch (e: IllegalStateException) {
      // Android 8+ 不允许后台进程启动服务（如进程为广播而建）：此时不预加载
    }
  }

  private fun registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.getInstance().push(activity)
      }
      override fun onActivityStarted(activity: Activity) {
        // The count is started activities minus stopped ones. When A opens B, B starts before A
        // stops, so the count goes 1, 2, 1 and no switch is reported.
        startedActivityCount++
        if (startedActivityCount == 1) {
          BaseApplication.setDebugMode(false)
          onForeground()
        }
      }
      override fun onActivityResumed(activity: Activity) {}
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {
        // Reaching 0 means no activity is started any more, which is reported as going to the
        // background.
        startedActivityCount--
        if (startedActivityCount == 0) {
          BaseApplication.setDebugMode(true)
          onBackground()
        }
      }
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().finishActivity(activity)
      }
    })
  }

  /**
   * 应用程序切换到后台时调用
   */
  protected fun onBackground() {}

  /**
   * 应用程序切换到前台时调用
   */
  protected fun onForeground() {}

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
  }

  override fun onCreate() {
    instance = this
    registerLifecycleCallbacks()
    super.onCreate()
    // Other processes of the app skip initApp, but they still have the lifecycle callbacks
    // registered above.
    if (isMainProcess(this)) {
      initApp()
    }
  }

  protected fun initApp() {
    //显示工具
    DisplayUtils.setAppContext(this)
    ResourceUtils.setResources(resources)
    initRouter()
    initRepository()
    startPreloadService()
    ToastUtils.init(this)
    SdkInitializer.get().init(this)
    initAnalytics()
    //更新模块依赖工具
    FilePathUtils.setAppDirName(packageName)
  }

  private fun isMainProcess(context: Context): Boolean {
    val processName = getProcessName(context, Process.myPid())
    // A null name, meaning the pid was not found, counts as not the main process, so initApp is
    // skipped.
    return processName != null && processName == context.packageName
  }

  private fun getProcessName(context: Context, pid: Int): String? {
    val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
    // runningAppProcesses may be null; in that case the method falls through and returns null.
    val processes = manager.runningAppProcesses
    if (processes != null) {
      for (process in processes) {
        if (process.pid == pid) {
          return process.processName
        }
      }
    }
    return null
  }

}
