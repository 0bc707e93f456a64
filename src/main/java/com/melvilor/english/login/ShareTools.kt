/*
 * Wraps ShareSDK for WeChat. Constructing it initializes MobSDK, registers WeChat and WeChat
 * Moments developer info, and ties the instance to the context's lifecycle where possible.
 * shareContent sends a web page or mini-program share, and authorize runs a fresh WeChat
 * authorization whose exported account data goes to the caller. Both paths first check that the
 * WeChat client is installed, and both forward SDK results to the single stored ShareCallback,
 * which onDestroy clears.
 */
package com.melvilor.english.login

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.wechat.utils.WechatClientNotExistException

import com.melvilor.english.BaseApplication
import com.melvilor.english.R
import com.melvilor.english.utils.Logger
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.ToastUtils
import com.mob.MobSDK

/**
 * 分享工具类
 */
class ShareTools(context: Context, private var callback:ShareCallback? = null): LifecycleObserver {

    /**
     * Decoded only on first use, as the fallback picture when a share has no image URL.
     */
    private val imageData by lazy {
        BitmapFactory.decodeResource(BaseApplication.appContext?.resources, R.mipmap.ic_launcher_round)
    }

    /**
     * Clearing the callback means SDK results arriving after the owner is destroyed are dropped by
     * the null-safe calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        callback = null
    }

    init {
        initSdk(context)
        // Only a LifecycleOwner context gets this automatic cleanup; otherwise the callback stays
        // set until it is replaced.
        if (context is LifecycleOwner){
            context.lifecycle.addObserver(this)
        }
    }

    /**
     * 初始化SDK
     */
    private fun initSdk(context: Context) {
        MobSDK.init(context.applicationContext)

        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMapOf(
            "Id" to 1,
            "AppId" to "YOUR_WECHAT_APP_ID",
            "AppSecret" to "YOUR_WECHAT_APP_SECRET"
        ))
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMapOf(
            "Id" to 2,
            "AppId" to "YOUR_WECHAT_APP_ID",
            "AppSecret" to "YOUR_WECHAT_APP_SECRET"
        ))
    }

    /**
     * 检查是否安装了微信
     */
    private fun checkClientValid(platform: Platform): Boolean{
        // An uninstalled client fails the check, but the download hint is shown only for the two
        // WeChat platforms.
        if(!platform.isClientValid) {
            if(Wechat.NAME == platform.name || WechatMoments.NAME == platform.name) {
                showToastResource(R.string.download_wx_app)
            }
            return false
        }
        return true
    }

    /**
     * 分享
     *
     * mShareContent: 分享内容
     * mShareTitle: 分享标题
     * mShareLink: 跳转链接
     * sharePicUrl: 分享图片链接
     * sharePicBigUrl:分享图片链接
     * shareType: 分享类型
     * wxMiniProgramID: 唯一ID
     * wxMiniProgramPath：路径
     */
    fun shareContent(shareEntity: ShareEntity) {
        // Shares always go through the WeChat friends platform; a missing platform or client makes
        // the call a no-op apart from the hint toast.
        ShareSDK.getPlatform(Wechat.NAME)?.let {
            if(checkClientValid(it)) {
                val shareParams = Platform.ShareParams().apply {
                    text = shareEntity.shareContent
                    title = shareEntity.shareTitle
                    url = shareEntity.shareLink
                    // Example: shareType 5 with a mini-program ID becomes a mini-program share
                    // using sharePicBigUrl, while shareType 5 with an empty ID falls to the
                    // web-page branch and uses sharePicUrl.
                    if (shareEntity.shareType == 5 && !TextUtils.isEmpty(shareEntity.wxMiniProgramID)) {
                        /*分享微信小程序*/
                        shareType = Platform.SHARE_WXMINIPROGRAM
                        /*微信小程序原始ID*/
                        wxUserName = shareEntity.wxMiniProgramID
                        /*分享微信小程序需要的路径*/
                        wxPath = shareEntity.wxMiniProgramPath
                        if (!TextUtils.isEmpty(shareEntity.sharePicBigUrl))
                            imageUrl = shareEntity.sharePicBigUrl
                        else
                            setImageData(imageData)
                    } else {
                        shareType = Platform.SHARE_WEBPAGE
                        if (!TextUtils.isEmpty(shareEntity.sharePicUrl))
                            imageUrl = shareEntity.sharePicUrl
                        else
                            setImageData(imageData)
                    }
                }

                // The listener is set before share so that its results reach the toasts and the
                // callback.
                bindPlatformListener(it)
                it.share(shareParams)
            }
        }
    }
    /**
     * 绑定分享回调
     */
    private fun bindPlatformListener(platform: Platform) {
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onCancel(platform: Platform, action: Int) {
                showToastResource(R.string.share_cancel)
                callback?.onCancel(platform.id)
            }

            // Share completion reports null data, unlike authorization, which passes the exported
            // account data.
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>?) {
                showToastResource(R.string.share_success)
                            callback?.onComplete(platform.id,null)
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                throwable.printStackTrace()
                // A missing WeChat client gets the download hint instead of the generic error
                // toast; the callback is told either way.
                if(throwable is WechatClientNotExistException) {
                    showToastResource(R.string.download_wx_app)
                } else {
                    showToastResource(R.string.share_error)
                }
                            callback?.onError(platform.id,throwable)

            }
        })
    }

    /**
     * 显示Toast Text
     */
    private fun showToastText(content: String) {
        try {
            // Toasts raised on another thread are posted to the main looper, and any exception is
            // only logged.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        ToastUtils.showToast(BaseApplication.appContext, content)
                    }
                })
            } else {
                ToastUtils.showToast(BaseApplication.appContext, content)
            }
        } catch(e: Exception) {
            Logger.debug(e)
        }
    }

    /**
     * 显示Toast Resource
     */
    private fun showToastResource(contentId: Int) {
        showToastText(ResourceUtils.getString(contentId))
    }

    /**
     * 第三方登录授权，获取openid，access_token等信息
     * platform:要授权的平台
     */
    private fun authorizePlatform(platform: Platform) {
        // Removing an existing valid account forces a new authorization rather than reusing the
        // stored one.
        if(platform.isAuthValid) {
            platform.removeAccount(true)
        }
        // This assignment replaces any listener set earlier on this platform object.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>?) {
                // Only completion is moved to the main thread. Its data is the platform database
                // export, which LoginActivity parses as JSON with token, userID and gender.
                Handler(Looper.getMainLooper()).post { callback?.onComplete(platform.id, platform.db.exportData()) }
            }

            // Cancel and error are forwarded on whichever thread the SDK calls them.
            override fun onCancel(platform: Platform, action: Int) {
                callback?.onCancel(platform.id)
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable?) {
                callback?.onError(platform.id, throwable)
            }
        }
        //当未安装微信时，SSO授权会默认为WEB授权，这里关闭此功能
        platform.SSOSetting(false)
        platform.authorize()
    }

    /**
     * 第三方登录授权，获取openid, access_token等信息
     */
    fun authorize(callback: ShareCallback?) {
        // The new callback overwrites any earlier one; if WeChat is not installed, no callback
        // method is called at all.
        this.callback = callback
        ShareSDK.getPlatform(Wechat.NAME)?.let {
            if(checkClientValid(it)) {
                authorizePlatform(it)
            }
        }
    }

    interface ShareCallback{
        /**
         * 微信授权和分享回调
         */

        fun onCancel(platformId: Int)

        /**
         * data carries the exported account data after authorization and is null after a share.
         */
        fun onComplete(platformId: Int, data: String?)

        fun onError(platformId: Int, throwable: Throwable?)
    }
}
