/*
 * Home screen that shows the book chosen in preferences and opens the unit pages for it. initData
 * finds that book in the books.json asset and either shows it at once or hands it to
 * CheckAndShowTask on a background executor. The click handlers set in bindListeners all read the
 * book that showBook stores. An OK result from the change-course page reruns initData, and
 * onCheckUpdate starts DownloadService when the update check returns a download URL.
 */
package com.melvilor.english

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melvilor.english.base.BaseActivity
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.update.DownloadService
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.update.viewmodel.UpdateViewModel
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PackageUtils
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.utils.thread.ExecutorUtil
import com.melvilor.english.widget.dialog.HomeMenuPopup

/** 首页: 当前课本, 点读/单词/句子/单元测试/更换课本入口, 菜单 */
class MainActivity : BaseActivity(), HomeMenuPopup.MenuActionListener {

    companion object {
        private const val REQUEST_CHANGE_COURSE = 1

        /**
         * Kept in the companion so code that holds only the activity can publish a book. It
         * touches views, so it must run on the main thread. The cover is looked up by name among
         * drawable resources, so imageName must match a drawable name.
         */
        fun showBook(activity: MainActivity, entity: BookInfoEntity) {
            activity.book = entity
            activity.findViewById<TextView>(R.id.tv_book_name).text = entity.name
            activity.findViewById<ImageView>(R.id.iv_book_cover)
                .setImageResource(activity.resources.getIdentifier(entity.imageName, "drawable", activity.packageName))
        }
    }

    /**
     * Set only by showBook, and the entry buttons read it. If one is tapped before showBook has
     * run, Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var book: BookInfoEntity

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        val bookId = PreferenceUtils.getChooseBook(this)
        // first throws NoSuchElementException when no entry in books.json has the stored id, so
        // the stored id must be one of the listed books.
        val entity = JsonAssetReader.loadFromAssets("books.json", this).list.first { it.id == bookId }
        val zipPath = FilePathUtils.buildFilePath(entity.localPath, entity.resourceName)
        val targetDir = FilePathUtils.buildFilePath(entity.localPath, entity.visitorName)
        // The task runs only when the book id is not 5, the targetDir path is missing and the
        // zipPath file exists. In every other case the book is shown at once, even when both paths
        // are missing.
        if (entity.id != 5 && !FilePathUtils.fileExists(targetDir) && FilePathUtils.fileExists(zipPath)) {
            ExecutorUtil.execute(CheckAndShowTask(this, zipPath, targetDir, entity))
        } else {
            showBook(this, entity)
        }
    }

    override fun bindListeners() {
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_course_detail)) {
            Navigator.navigateCourseDetail(book, 2, book.bookPageSize)
        }
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_unit_word)) { Navigator.navigateUnitWord(book) }
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_unit_phrases)) { Navigator.navigateUnitPhrases(book) }
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_unit_test)) { Navigator.navigateUnitTest(book) }
        // Started for a result under REQUEST_CHANGE_COURSE, which onActivityResult matches to
        // reload the book.
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_change_course)) {
            Navigator.navigateChangeCourse(this, REQUEST_CHANGE_COURSE)
        }
        ViewClickUtils.setThrottledClickListener(findViewById(R.id.tv_menu)) {
            HomeMenuPopup.Builder(this).setListener(this).build().showAsDropDown(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result from any other request code, or one that is not OK, keeps the current book. An
        // OK from change-course rereads the chosen id from preferences through initData.
        if (requestCode == REQUEST_CHANGE_COURSE && resultCode == Activity.RESULT_OK) {
            initData()
        }
    }

    /**
     * Checks for an update against the installed version name. The observer ignores results with
     * no data or an empty downloadUrl. Only a non-empty URL starts DownloadService, which receives
     * the URL and the app name as extras.
     */
    override fun onCheckUpdate() {
        ViewModelProviders.of(this).get(UpdateViewModel::class.java).checkUpdate(PackageUtils.getVersionName())
            .observe(this, Observer { resource ->
                val update = resource.data
                if (update != null && !TextUtils.isEmpty(update.downloadUrl)) {
                    startService(Intent(this, DownloadService::class.java)
                        .putExtra("download_url", update.downloadUrl)
                        .putExtra("app_name", getString(R.string.app_name)))
                }
            })
    }
}
