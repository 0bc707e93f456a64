package com.melvilor.english.nav

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.view.View
import android.widget.TextView
import com.melvilor.english.R
import com.melvilor.english.base.BaseHtmlActivity
import com.melvilor.english.function.activity.ChangeCourseActivity
import com.melvilor.english.function.activity.FeedBackActivity
import com.melvilor.english.login.LoginActivity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File

/** From the home screen, by clicking: choosing a book, and the menu items start what they name. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            backendUp()
        }
    }

    private lateinit var home: Activity

    @Before
    fun start() {
        // Each test gets a new home screen, so popups and started intents from one test don't
        // reach the next.
        home = launchHome()
    }

    /**
     * performClick returns false when the view has no click listener, so a dead button fails here;
     * idle() then runs the work the click posted.
     */
    private fun click(id: Int, root: View = home.window.decorView) {
        assertTrue(root.findViewById<View>(id).performClick())
        idle()
    }

    private fun menu(): View {
        click(R.id.tv_menu)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        return popup.contentView
    }

    private fun opened(type: Class<*>): Intent {
        val intent = nextStarted()
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    @Test
    fun chosenDownloadedBookIsUnzippedThenShown() {
        click(R.id.tv_change_course)
        // The chooser is started for a result, so it sits in the for-result queue, not in the
        // plain started list.
        val forResult = shadowOf(home).nextStartedActivityForResult
        assertEquals(ChangeCourseActivity::class.java.name, forResult.intent.component!!.className)

        // the chooser saved book 6 and its zip was downloaded, not yet unzipped
        val book6 = book(6)
        // The zip is put where the app expects book 6's download; copyTo with true overwrites a
        // copy left by an earlier run.
        val zip = File(FilePathUtils.buildFilePath(book6.localPath, book6.resourceName))
        zip.parentFile.mkdirs()
        File("stubs/files/books/book6.zip").copyTo(zip, true)
        PreferenceUtils.setChooseBook(home, 6)
        // The result carries no data: the home screen takes the chosen book from the preference
        // set just above.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, null)

        waitFor("book 6 shown") { home.findViewById<TextView>(R.id.tv_book_name).text == book6.name }
        // The unzip target must now hold files.
        assertTrue(File(FilePathUtils.buildFilePath(book6.localPath, book6.visitorName)).list()!!.isNotEmpty())
    }

    @Test
    fun menuLoginPagesAndFeedbackOpenTheirScreens() {
        val menu = menu()
        click(R.id.tv_login, menu)
        opened(LoginActivity::class.java)
        click(R.id.tv_contact_us, menu)
        opened(FeedBackActivity::class.java)
        click(R.id.tv_disclaimer, menu)
        // The page is built only to read its title bar and the URL its WebView loaded.
        val page = open(opened(BaseHtmlActivity::class.java)) as BaseHtmlActivity
        assertEquals("免责声明", page.titleBar.tvTitle.text.toString())
        val url = System.getProperty("pages.url") + "public/resourse/disclaimer.html"
        assertEquals(url, shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        click(R.id.tv_privacy_agreement, menu)
        assertEquals("隐私政策", opened(BaseHtmlActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun menuDeleteRemovesDownloadedBooksAndChoosesBook5() {
        val resource = File(Environment.getExternalStorageDirectory(), FilePathUtils.appDirName + "/resource")
        File(resource, "book6").mkdirs()
        File(resource, "book6/p2.webp").writeText("page")
        PreferenceUtils.setChooseBook(home, 6)

        click(R.id.tv_delete, menu())
        // Deleting ends the process, so the test waits for the kill mark before checking the
        // files.
        waitFor("the process end") { ShadowProcess.wasKilled(Process.myPid()) }
        assertFalse(resource.exists())
        // With the downloads gone, the chosen book falls back to 5.
        assertEquals(5, PreferenceUtils.getChooseBook(home))
    }
}
