package com.melvilor.english.reader

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.melvilor.english.R
import com.melvilor.english.function.activity.CourseDetailActivity
import com.melvilor.english.function.activity.UnitContentsActivity
import com.melvilor.english.nav.*
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.ActivityStack
import com.melvilor.english.utils.DisplayUtils
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.widget.CourseDetailChoosedPaintView
import com.melvilor.english.widget.dialog.UnitSettingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Locale

/** The reader of the bundled book and of a downloaded one, opened from the home screen, and the unit catalogue. */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {

    private val played = mutableListOf<DataSource>()

    @Before
    fun audio() {
        // an asset's audio is known by its offset inside the package
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        ShadowMediaPlayer.setMediaInfoProvider { source -> played.add(source); ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    private fun asset(name: String) = DataSource.toDataSource("${RuntimeEnvironment.getApplication().assets.openFd(name).startOffset}")

    /** ARouter starts Activities after its interceptors, from the main looper. */
    private fun started(): Intent {
        waitFor("an Activity to start") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return nextStarted()
    }

    private fun openReader(home: Activity = launchHome()): CourseDetailActivity {
        home.findViewById<View>(R.id.tv_course_detail).performClick()
        val reader = open(started()) as CourseDetailActivity
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return reader
    }

    /** A gesture as the window delivers it, in the page's 650 x 1122 frame. */
    private fun gesture(reader: CourseDetailActivity, vararg points: Pair<Float, Float>) {
        val x = DisplayUtils.getScreenWidth(reader) / 650f
        val y = DisplayUtils.getRealScreenHeight(reader) / 1122f
        val at = IntArray(2).also { reader.findViewById<View>(R.id.cl_content).getLocationInWindow(it) }
        points.forEachIndexed { i, (px, py) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val time = SystemClock.uptimeMillis()
            reader.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + px * x, at[1] + py * y, 0))
        }
        idle()
    }

    private fun chinese(reader: CourseDetailActivity) = reader.findViewById<TextView>(R.id.tv_chinese)

    private fun image(reader: CourseDetailActivity) = reader.findViewById<ImageView>(R.id.iv_course_bg).drawable

    private fun page(reader: CourseDetailActivity) =
        reader.resources.getResourceEntryName(shadowOf(reader.findViewById<ImageView>(R.id.iv_course_bg).background).createdFromResId)

    @Test
    fun aTapShowsTheChineseAndPlaysTheSentenceAndASwipeTurnsThePage() {
        backendUp()
        val home = launchHome()
        downloadSecondVolume(home, openChooser(home)) // 三年级下册, book 6
        val reader = openReader(home)
        val book = FilePathUtils.buildFilePath("resource/", "book6")
        assertTrue(image(reader) is BitmapDrawable)
        assertEquals(2, reader.findViewById<FrameLayout>(R.id.fl_point).childCount)

        gesture(reader, 190f to 240f, 190f to 240f)
        assertEquals(View.VISIBLE, chinese(reader).visibility)
        assertEquals("欢迎回来。", chinese(reader).text.toString())
        assertEquals(listOf(DataSource.toDataSource("$book/s201.mp3")), played)

        gesture(reader, 500f to 500f, 300f to 500f, 100f to 500f)
        assertEquals(3, reader.currentPage)
        assertTrue(image(reader) is BitmapDrawable)
        assertEquals(View.INVISIBLE, chinese(reader).visibility)
        gesture(reader, 500f to 500f, 300f to 500f, 100f to 500f)
        gesture(reader, 500f to 500f, 300f to 500f, 100f to 500f)
        assertEquals(4, reader.currentPage)
        gesture(reader, 100f to 500f, 300f to 500f, 500f to 500f)
        assertEquals(3, reader.currentPage)
        assertEquals("2,3,4", PreferenceUtils.getLearnTxtPage(reader, 6))

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader)
        assertTrue(PreferenceUtils.getLearnTxtTime(reader, 6) > 0)
    }

    @Test
    fun autoPlayPlaysThePageSentenceAfterSentenceUntilPressedAgain() {
        val reader = openReader()
        reader.findViewById<View>(R.id.cl_unit_pay_state).performClick()
        assertEquals("你好，我是吴一凡。", chinese(reader).text.toString())
        assertTrue(reader.findViewById<FrameLayout>(R.id.fl_point).getChildAt(2) is CourseDetailChoosedPaintView)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3600))
        assertEquals("你好，我是萨拉。", chinese(reader).text.toString())
        assertEquals(listOf(asset("book5/s201.mp3"), asset("book5/s202.mp3")), played)

        Thread.sleep(1100) // the button takes one press a second (wall clock)
        reader.findViewById<View>(R.id.cl_unit_pay_state).performClick()
        gesture(reader, 190f to 240f, 190f to 240f)
        assertEquals("你好，我是吴一凡。", chinese(reader).text.toString())
    }

    @Test
    fun autoPlayEndsWithTheReader() {
        val reader = Robolectric.buildActivity(CourseDetailActivity::class.java).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        reader.get().findViewById<View>(R.id.cl_unit_pay_state).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the first sentence has played
        reader.pause().stop().destroy()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(listOf(asset("book5/s201.mp3")), played)
    }

    @Test
    fun autoPlayOrBackPressedBeforeTheHotSpotsAreBuilt() {
        ActivityStack.getInstance().finishAllActivities() // the reader is the only screen
        val reader = open(Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java))
        reader.findViewById<View>(R.id.cl_unit_pay_state).performClick()
        reader.findViewById<View>(R.id.cl_back).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(reader.isFinishing)
        assertEquals(listOf<DataSource>(), played)
    }

    @Test
    fun hotSpotsAreBuiltWhereTheDecimalSeparatorIsAComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(2, openReader().findViewById<FrameLayout>(R.id.fl_point).childCount)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun theSettingsSheetOpensAndBackClosesTheReader() {
        val reader = openReader()
        reader.findViewById<View>(R.id.cl_unit_setting).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet is UnitSettingDialog && sheet.isShowing)
        sheet.dismiss()
        reader.findViewById<View>(R.id.cl_back).performClick()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun theContentsOpenTheReaderAtTheUnitsPage() {
        val reader = openReader()
        reader.findViewById<View>(R.id.cl_unit_contents).performClick()
        val contents = open(started()) as UnitContentsActivity
        idle()
        val units = contents.findViewById<RecyclerView>(R.id.rv_unit_contents)
        assertEquals(listOf("Unit1", "Unit 1 Hello!", "Unit2", "Unit 2 Colours"), texts(units))

        units.getChildAt(1).performClick()
        val next = started()
        assertTrue(reader.isFinishing)
        val again = open(next) as CourseDetailActivity
        assertEquals(4, again.currentPage)
        assertEquals(4, again.totalPages)
        assertEquals("book5_page_4", page(again))
    }
}
