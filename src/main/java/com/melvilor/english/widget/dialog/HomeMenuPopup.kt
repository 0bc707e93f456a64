/*
 * Shows the home screen's popup menu from home_dialog_item and gives each row a throttled click
 * action. Login, feedback and the two HTML pages go through Navigator, and sharing goes through
 * ShareTools. The update row only notifies the MenuActionListener set on the Builder. The delete
 * row clears the app's resource folder through ExecutorUtil and then ends the process.
 */
package com.melvilor.english.widget.dialog

import android.app.Activity
import android.os.Environment
import android.view.ViewGroup
import android.widget.TextView
import com.melvilor.english.R
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.login.ShareEntity
import com.melvilor.english.login.ShareTools
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.MainHandler
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.ToastUtils
import com.melvilor.english.utils.thread.ExecutorUtil
import com.melvilor.english.widget.BasePopupWindow
import java.io.File

class HomeMenuPopup(builder: Builder, listener: MenuActionListener?) : BasePopupWindow(builder.getActivity()) {
    val builder: Builder = builder
    private val actionListener: MenuActionListener? = listener

    override fun initView() {
        val rootView = contentView
        val tvLogin = rootView.findViewById<TextView>(R.id.tv_login)
        tvLogin.run {
            ViewClickUtils.setThrottledClickListener(this) {
                Navigator.navigateLogin()
            }
        }

        val tvShare = rootView.findViewById<TextView>(R.id.tv_share)
        tvShare.run {
            ViewClickUtils.setThrottledClickListener(this) {
                ToastUtils.showToast(builder.getActivity(),"分享")
                val shareBuilder = ShareEntity.Builder()
                shareBuilder.title("分享内容")
                shareBuilder.content("分享内容")
                val shareEntity = shareBuilder.build()
                ShareTools(rootView.context).shareContent(shareEntity)
            }
        }

        val tvUpdate = rootView.findViewById<TextView>(R.id.tv_update)
        // tv_update may be absent from the layout, and the safe call then skips it. With no
        // listener, a click on it does nothing.
        tvUpdate?.run {
            ViewClickUtils.setThrottledClickListener(this) {
                actionListener?.onCheckUpdate()
            }
        }

        val disclaimer = rootView.findViewById<TextView>(R.id.tv_disclaimer)
        disclaimer.run {
            ViewClickUtils.setThrottledClickListener(this) {
                // The base comes from the pages.url system property, with a built-in default. The
                // page path is appended with no separator, so any configured base must end with a
                // slash.
                Navigator.navigateBaseHtml(ResourceUtils.getString(R.string.user_disclaimer),System.getProperty("pages.url", "http://www.homepage.example/") + "public/resourse/disclaimer.html")
            }
        }

        val privacyAgreement = rootView.findViewById<TextView>(R.id.tv_privacy_agreement)
        privacyAgreement.run {
            ViewClickUtils.setThrottledClickListener(this) {
                Navigator.navigateBaseHtml(ResourceUtils.getString(R.string.user_privacy_statement),System.getProperty("pages.url", "http://www.homepage.example/") + "public/resourse/privacy_statement.html")
            }
        }

        val contactUs = rootView.findViewById<TextView>(R.id.tv_contact_us)
        contactUs.run {
            ViewClickUtils.setThrottledClickListener(this) {
                Navigator.navigateFeedBack()
            }
        }
        val tvDelete = rootView.findViewById<TextView>(R.id.tv_delete)
        tvDelete?.run {
            ViewClickUtils.setThrottledClickListener(this) {
                // The target is the external storage root, then the app folder, then resource. For
                // a root of /sdcard and an appDirName of x, this gives /sdcard/x/resource.
                val sdRoot = Environment.getExternalStorageDirectory().toString()
                val appDir = sdRoot+ File.separator +FilePathUtils.appDirName
                val target = File(appDir+File.separator +"resource")
                deleteFiles(target)
                // Runs whether or not the folder existed, because deleteFiles returns silently
                // when the folder is missing.
                PreferenceUtils.setChooseBook(rootView.context,5)
            }
        }
    }

    // Deletes the directory's contents on a worker thread, then kills the process on the main thread.
    private fun deleteFiles(file:File?){
        // Nothing happens, not even the loading dialog, when the target is null, missing or a
        // plain file.
        if(file != null && file.exists()) {
            if(file.isDirectory) {
                LoadingDialog.showLoading(context)
                ExecutorUtil.execute(object : Runnable{
                    override fun run() {
                        // listFiles can return null on an I/O error. The empty fallback then skips
                        // the loop and goes straight to deleting the folder.
                        var array = file.listFiles() ?: emptyArray()
                        for (f in array){
                            if(f.isFile) {
                                f.delete()
                            } else if (f.isDirectory) {
                                // Subfolders are removed with all their contents. The Boolean
                                // results of each delete are not checked.
                                f.deleteRecursively()
                            }
                        }
                        // The emptied folder itself is removed last, because File.delete refuses a
                        // directory that is not empty.
                        file.delete()
                        // Dialog work belongs on the main thread, so the dismissal and the process
                        // exit are posted there once deletion has run.
                        MainHandler.getHandler().post(object : Runnable{
                            override fun run() {
                                LoadingDialog.dismissProgress(context)
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                        })
                    }
                })
            }
        }
    }

    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.home_dialog_item
    }


    /**
     * Holds the activity the popup attaches to and an optional MenuActionListener. build hands
     * both to the HomeMenuPopup constructor.
     */
    public class Builder(activity: Activity) {
        private val activity: Activity
        private var listener: MenuActionListener? = null

        fun setListener(listener: MenuActionListener): Builder {
            this.listener = listener
            return this
        }

        fun getActivity():Activity{
            return this.activity
        }

        fun build(): HomeMenuPopup {
            return HomeMenuPopup(this, listener)
        }

        init {
            this.activity = activity
        }
    }

    public interface MenuActionListener {

        fun onCheckUpdate()
    }
}
