/*
 * Screen for switching textbooks: a fixed list of grades on the left and, on the right, an upper
 * and a lower card showing the first two books of the chosen grade, read from books.json in
 * assets. Choosing a grade saves it and refills chooseCourseList, whose first and second entries
 * feed the upper and lower cards. Tapping a card saves the book and finishes with RESULT_OK if its
 * zip is already on external storage. Otherwise the user is asked to confirm a download. After
 * downloading, the zip is unzipped on a background executor, and the save and finish are posted
 * back to the main thread.
 */
package com.melvilor.english.function.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.download.DownloadProgressDialog
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.function.adapter.ChangeCourseLeftAdapter
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.ChangeCourseLeftEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.Downloader
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.Logger
import com.melvilor.english.utils.MainHandler
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.dialog.ButtonClickListener
import com.melvilor.english.utils.dialog.CommonDialog
import com.melvilor.english.utils.thread.ExecutorUtil
import kotlinx.android.synthetic.main.activity_change_course.*
import java.io.File

/**
 * desc   : 切换教材界面
 */
class ChangeCourseActivity : BaseTitleActivity() {

    /**
     * Every book parsed from the asset file; if the parsed list is null, selecting a grade only
     * stores the grade and leaves the cards unchanged.
     */
    private var bookList: ArrayList<BookInfoEntity>? = arrayListOf()
    private val leftAdapter = ChangeCourseLeftAdapter()
    /**
     * Books of the current grade in file order: index 0 drives the upper card and index 1 the
     * lower card.
     */
    private var chooseCourseList = arrayListOf<BookInfoEntity>()

    override fun getLayoutId(): Int {
        return R.layout.activity_change_course
    }

    override fun initTitleBar() {
        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setTitleText(ResourceUtils.getString(R.string.change_course_title))
        //设置上下两个板块背景色
        setColorBg(
            R.color.color_9cdcff,
            R.color.color_9cdcff, cl_up, 8f
        )
        setColorBg(
            R.color.color_9cdcff,
            R.color.color_9cdcff, cl_down, 8f
        )
    }

    override fun initData() {
        loadGradeList()
        loadBookList()
    }

    override fun initInjector() {
    }

    override fun initViews() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_left.layoutManager = linearLayoutManager
        rv_left.adapter = leftAdapter

        leftAdapter.setListener(object : ChangeCourseLeftAdapter.CourseSelectListener {
            override fun onCourseSelected(id: Int) {
                // The grade is stored before the null check, so the choice is kept even when no
                // books were loaded.
                PreferenceUtils.setChooseGrade(context, id)
                val books = bookList ?: return
                // Cleared first so that books of the previously selected grade do not remain.
                chooseCourseList.clear()
                books.forEach {
                    if (it.gradeID == id) {
                        chooseCourseList.add(it)
                    }
                }
                if (CollectionUtils.isNotEmpty(chooseCourseList)) {
                    val bookInfoEntity1 = chooseCourseList[0]
                    val bookInfoEntity2 = chooseCourseList[1]

                    //加载图片
                    bookInfoEntity1.imageName?.let { loadBookImage(it, iv_book_up) }
                    bookInfoEntity2.imageName?.let { loadBookImage(it, iv_book_down) }
                    //设置书本名称标题
                    tv_title_up?.text = bookInfoEntity1.name
                    tv_grade_up?.text = bookInfoEntity1.gradeName
                    tv_title_down?.text = bookInfoEntity2.name
                    tv_grade_down?.text = bookInfoEntity2.gradeName
                    //根据是否已下载以及book id 设置下载按钮的显示状态
                    updateDownloadStatus(bookInfoEntity1, bookInfoEntity2)
                }
            }

        })

        // The upper book with id 5 is saved and returned at once, without the file and download
        // checks in handleBookClick.
        ViewClickUtils.setThrottledClickListener(cl_up) {
            if (CollectionUtils.isNotEmpty(chooseCourseList)) {
                val book = chooseCourseList[0]
                if (book.id == 5) {
                    PreferenceUtils.setChooseBook(context, book.id)
                    setResultOk()
                    finish()
                } else {
                    handleBookClick(book)
                }
            }
        }

        ViewClickUtils.setThrottledClickListener(cl_down) {
            // getOrNull makes taps on the lower card do nothing when the grade has fewer than two
            // books.
            val book = chooseCourseList.getOrNull(1) ?: return@setThrottledClickListener
            handleBookClick(book)
        }
    }

    /**
     * Reads books.json and keeps the books of the saved grade. Unlike the selection listener, this
     * appends to chooseCourseList without clearing it first.
     */
    private fun loadBookList() {
        bookList =
            JsonAssetReader.loadFromAssets("books.json", this@ChangeCourseActivity).list
        val books = bookList ?: return
        books.forEach {
            if (it.gradeID == PreferenceUtils.getChooseGrade(context)) {
                chooseCourseList.add(it)
            }
        }
        if (CollectionUtils.isNotEmpty(chooseCourseList)) {
            val book1 = chooseCourseList[0]
            book1.imageName?.let { imageUrl ->
                loadBookImage(imageUrl, iv_book_up)
            }
            val book2 = chooseCourseList[1]
            book2.imageName?.let { imageUrl ->
                loadBookImage(imageUrl, iv_book_down)
            }
            //设置书本名称标题
            tv_title_up.text = book1.name
            tv_grade_up.text = book1.gradeName
            tv_title_down.text = book2.name
            tv_grade_down.text = book2.gradeName
            //根据是否已下载以及book id 设置下载按钮的显示状态
            updateDownloadStatus(book1, book2)
        }
    }

    private fun loadGradeList() {
        val leftEntity3 = ChangeCourseLeftEntity(3, "三年级")
        val leftEntity4 = ChangeCourseLeftEntity(4, "四年级")
        val leftEntity5 = ChangeCourseLeftEntity(5, "五年级")
        val leftEntity6 = ChangeCourseLeftEntity(6, "六年级")
        val gradeList = arrayListOf<ChangeCourseLeftEntity>()
        gradeList.add(leftEntity3)
        gradeList.add(leftEntity4)
        gradeList.add(leftEntity5)
        gradeList.add(leftEntity6)
        // selectedId is set before the data, so the saved grade can be marked when the list is
        // bound.
        leftAdapter.selectedId = PreferenceUtils.getChooseGrade(context)
        leftAdapter.setData(gradeList)
    }

    /**
     * Image names are treated as drawable resource names. getIdentifier returns 0 when no such
     * drawable exists, and the view then keeps its current background.
     */
    private fun loadBookImage(url: String, imageView: ImageView?) {
        val drawableId = getDrawableId(url)
        if (drawableId != 0) {
            imageView?.setBackgroundResource(drawableId)
        }
    }

    private fun getDrawableId(imageName: String): Int {
        return resources.getIdentifier(
            imageName,
            "drawable",
            baseContext.packageName
        )
    }

    private fun updateDownloadStatus(book1: BookInfoEntity, book2: BookInfoEntity) {
        // The path is built as external storage + separator + appDirName + separator + localPath +
        // resourceName, with no separator between the last two. For example, localPath "g3/" and
        // resourceName "a.zip" give ".../<appDirName>/g3/a.zip".
        val m_AppPath: String = Environment.getExternalStorageDirectory().toString() + File.separator + FilePathUtils.appDirName
        val separator = File.separator
        val localPath1 = m_AppPath + separator + book1.localPath + book1.resourceName
        val localPath2 = m_AppPath + separator + book2.localPath + book2.resourceName
        if (book1.id == 5) {
            //id 为 5 的教材无需下载，直接隐藏下载图标
            iv_download_up?.visibility = View.GONE
        } else {
            val isBook1Downloaded = FilePathUtils.fileExists(localPath1)
            iv_download_up?.visibility = if (isBook1Downloaded) View.GONE else View.VISIBLE
        }
        // The lower card has no id exception; its icon depends only on whether the file exists.
        val isBook2Downloaded = FilePathUtils.fileExists(localPath2)
        iv_download_down?.visibility = if (isBook2Downloaded) View.GONE else View.VISIBLE
    }

    /**
     * Three outcomes. If the zip is missing, the user is asked to download it. If the zip exists
     * but the unzipped path does not, it is unzipped in the background before finishing. If both
     * exist, the book is saved and the screen finishes at once. If unzipping returns false,
     * nothing further happens and the screen stays open.
     */
    private fun handleBookClick(book: BookInfoEntity) {

        // This base ends with a separator, so localPath and unzipPath match the paths checked in
        // updateDownloadStatus.
        val m_AppPath: String = Environment.getExternalStorageDirectory().toString() + File.separator + FilePathUtils.appDirName + File.separator
        val localPath = m_AppPath + book.localPath + book.resourceName
        // The unzip target is visitorName, placed in the same folder as the zip.
        val unzipPath = m_AppPath + book.localPath + book.visitorName


        if (!FilePathUtils.fileExists(localPath)) {
            if (CollectionUtils.isNotEmpty(chooseCourseList)) {

                val downDialog: CommonDialog.Builder =
                    CommonDialog.Builder(this@ChangeCourseActivity)
                downDialog.setCancelable(true)
                downDialog.setCanceledOnTouchOutside(true)
                downDialog.setTitle(ResourceUtils.getString(R.string.dialog_warm_tips))
                downDialog.setMessage(ResourceUtils.getString(R.string.down_load_resource_tips))
                downDialog.setLeftButton(R.string.btn_cancel_txt, DialogDismissListener)
                downDialog.setRightButton(
                    R.string.update_download,
                    object : ButtonClickListener {
                        override fun onButtonClick(dialog: CommonDialog, which: Int) {
                            dialog.dismiss()
                            // The confirm dialog is closed before the progress dialog is shown.
                            startDownload(book, m_AppPath, localPath, unzipPath)
                        }
                    })

                val downloadDialog = downDialog.create()
                downloadDialog?.show()
            }
        } else {
            if (!FilePathUtils.fileExists(unzipPath)) {
                // Unzipping runs off the main thread; saving the book and finishing are posted
                // back to the main handler.
                ExecutorUtil.execute {
                    if (FilePathUtils.unzip(localPath, unzipPath)) {
                        MainHandler.getHandler().post {
                            //保存book id 返回上一页
                            PreferenceUtils.setChooseBook(context, book.id)
                            setResultOk()
                            finish()
                        }
                    }
                }
            } else {
                //保存book id 返回上一页
                PreferenceUtils.setChooseBook(context, book.id)
                setResultOk()
                finish()
            }
        }
    }

    /**
     * Shared listener for the cancel button; it only closes the dialog.
     */
    private object DialogDismissListener : ButtonClickListener {
        override fun onButtonClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The download URL is the "files.url" system property (or its built-in default) + downPath +
     * ".zip". The file is saved as resourceName in m_AppPath + localPath, the same path that
     * handleBookClick checks. The progress dialog cannot be dismissed by the user and closes only
     * in onSuccess or onFailure.
     */
    private fun startDownload(
        book: BookInfoEntity,
        m_AppPath: String,
        localPath: String,
        unzipPath: String
    ) {
        val fileDownloader = Downloader()
        val downloadInfo = fileDownloader.createDownloadInfo(
            System.getProperty("files.url", "https://www.course-files.example/") + book.downPath + ".zip",
            book.resourceName.toString(),
            m_AppPath + book.localPath
        )

        val dialog: DownloadProgressDialog = DownloadProgressDialog(context)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        val downloadCallback = DownloadCallback(dialog, localPath, unzipPath, book)
        fileDownloader.download(downloadInfo, downloadCallback)
    }

    /**
     * The result Intent carries no extras; the caller gets only RESULT_OK, and the chosen book is
     * in preferences.
     */
    private fun setResultOk() {
        setResult(Activity.RESULT_OK, Intent())
    }


    /**
     * Inner class, so it can reach the activity's context, showToast, setResultOk and finish.
     */
    inner class DownloadCallback(
        private val dialog: DownloadProgressDialog,
        private val localPath: String,
        private val unzipPath: String,
        private val book: BookInfoEntity
    ) : Downloader.DownloadCallback {
        override fun onProgress(url: String, cur: Long, total: Long, isFinish: Boolean) {
            dialog.updateProgress(cur, total)
            Logger.debug(
                "onProgress() 当前进度 = "
                        + cur
                        + "  ，总的进度 = "
                        + total
            )
        }

        /**
         * If the file is not found after a reported success, the dialog closes and the screen
         * stays open with no message.
         */
        override fun onSuccess(url: String) {
            Logger.debug("onSuccess() $url")
            dialog.dismiss()
            //校验文件是否下载成功
            if (FilePathUtils.fileExists(localPath)) {
                ExecutorUtil.execute(FileCheckRunnable())
            }
        }

        /**
         * On failure the message is shown as a toast and the user can pick again.
         */
        override fun onFailure(strMsg: String) {
            dialog.dismiss()
            showToast(strMsg)
            Logger.debug("onFailed() $strMsg")
        }

        /**
         * Unzips on the executor thread; only a successful unzip posts FinishRunnable to the main
         * thread to save the book and close the screen.
         */
        private inner class FileCheckRunnable : Runnable {
            override fun run() {
                if (FilePathUtils.unzip(localPath, unzipPath)) {
                    MainHandler.getHandler().post(FinishRunnable())
                }
            }

            private inner class FinishRunnable : Runnable {
                override fun run() {
                    //保存book id 返回上一页
                    PreferenceUtils.setChooseBook(context, book.id)
                    setResultOk()
                    finish()
                }
            }
        }
    }
}
