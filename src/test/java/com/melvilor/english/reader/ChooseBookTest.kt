package com.melvilor.english.reader

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.download.DownloadProgressDialog
import com.melvilor.english.nav.*
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Choosing a textbook from the home screen; other books come as zips from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChooseBookTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            backendUp()
        }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun anotherBookIsDownloadedUnzippedAndChosen() {
        val home = launchHome()
        val chooser = openChooser(home)
        assertEquals(listOf("三年级", "四年级", "五年级", "六年级"), texts(chooser.findViewById<RecyclerView>(R.id.rv_left)))
        assertEquals(listOf("三年级上册", "三年级下册"), listOf(text(chooser, R.id.tv_title_up), text(chooser, R.id.tv_title_down)))
        assertEquals(View.GONE, chooser.findViewById<View>(R.id.iv_download_up).visibility)
        assertEquals(View.VISIBLE, chooser.findViewById<View>(R.id.iv_download_down).visibility)

        downloadSecondVolume(home, chooser)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is DownloadProgressDialog)
        assertEquals("完成进度100%", progress.findViewById<TextView>(R.id.tv_finish_progress).text.toString())
        assertTrue(File(FilePathUtils.buildFilePath("resource/", "book6"), "book6_page_2.webp").isFile)
        assertTrue(File(FilePathUtils.buildFilePath("resource/", "book6"), "s201.mp3").isFile)
        assertEquals(6, PreferenceUtils.getChooseBook(chooser))
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        assertEquals("三年级下册", text(home, R.id.tv_book_name))
    }

    @Test
    fun theBundledBookIsChosenAtOnce() {
        PreferenceUtils.setChooseBook(RuntimeEnvironment.getApplication(), 6)
        val chooser = openChooser(launchHome())
        chooser.findViewById<View>(R.id.cl_up).performClick()
        assertTrue(chooser.isFinishing)
        assertEquals(5, PreferenceUtils.getChooseBook(chooser))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aGradeShowsItsTwoBooks() {
        val chooser = openChooser(launchHome())
        val grades = chooser.findViewById<RecyclerView>(R.id.rv_left)
        grades.getChildAt(3).performClick()
        idle()
        assertEquals(listOf("六年级上册", "六年级下册"), listOf(text(chooser, R.id.tv_title_up), text(chooser, R.id.tv_title_down)))
        assertEquals(6, PreferenceUtils.getChooseGrade(chooser))
    }

    @Test
    fun aFailedDownloadIsToldAndChoosesNothing() {
        val port = backendUp()
        System.setProperty("files.url", "http://127.0.0.1:$port/missing/")
        try {
            val chooser = openChooser(launchHome())
            chooser.findViewById<View>(R.id.cl_down).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_button).performClick()
            waitFor("the failure toast") { ShadowToast.getLatestToast() != null }
            assertTrue(!chooser.isFinishing)
            assertEquals(5, PreferenceUtils.getChooseBook(chooser))
        } finally {
            backendUp()
        }
    }
}
