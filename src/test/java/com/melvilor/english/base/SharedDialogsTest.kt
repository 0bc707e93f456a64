package com.melvilor.english.base

import android.content.DialogInterface
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.frame.widget.DefaultFailLayout
import com.melvilor.english.utils.dialog.CommonDialog
import com.melvilor.english.widget.SwipeRefreshView
import com.melvilor.english.widget.dialog.LoadingDialog
import com.melvilor.english.widget.dialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {

    private val screen = Robolectric.buildActivity(WordListActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun commonDialogShowsItsTextsAndCallsBackTheRightButton() {
        var pressed = 0
        CommonDialog.Builder(screen)
            .setTitle("提示")
            .setMessage("下载课本?")
            .setLeftButton("取消", null)
            .setRightButton("下载") { _, which -> pressed = which }
            .create().show()
        val window = ShadowDialog.getLatestDialog()
        assertEquals("下载课本?", window.findViewById<TextView>(R.id.msg_txt).text.toString())
        window.findViewById<Button>(R.id.right_button).performClick()
        assertEquals(-2, pressed)
        assertTrue(window.isShowing)

        window.findViewById<Button>(R.id.left_button).performClick()
        assertFalse(window.isShowing)
    }

    @Test
    fun messageDialogCallsBackTheLeftButtonAndTheOtherOneDismisses() {
        var pressed = 0
        MessageDialog.MessageDialogBuilder(screen)
            .setMessage("确定退出?")
            .setLeftButton("确定") { _, which -> pressed = which }
            .setRightButton("取消", null)
            .create().show()
        val window = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, window.findViewById<View>(R.id.title_txt).visibility)
        window.findViewById<Button>(R.id.left_button).performClick()
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed)

        window.findViewById<Button>(R.id.right_button).performClick()
        assertFalse(window.isShowing)
    }

    @Test
    fun oneLoadingDialogPerActivity() {
        LoadingDialog.showLoading(screen)
        val first = ShadowDialog.getLatestDialog()
        LoadingDialog.showProgress(screen, R.string.loading, false)
        assertTrue(first === ShadowDialog.getLatestDialog() && first.isShowing)

        val other = Robolectric.buildActivity(WordListActivity::class.java).setup().get()
        LoadingDialog.showLoading(other)
        assertNotSame(first, ShadowDialog.getLatestDialog())

        LoadingDialog.dismissProgress(screen)
        assertFalse(first.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun cancelledLoadingOfAClosedScreen(): WeakReference<WordListActivity> {
        val closed = Robolectric.buildActivity(WordListActivity::class.java).setup()
        LoadingDialog.showLoading(closed.get())
        ShadowDialog.getLatestDialog().cancel()
        idle()
        return WeakReference(closed.pause().stop().destroy().get())
    }

    @Test
    fun aCancelledLoadingDialogLetsItsScreenGo() {
        val screen = cancelledLoadingOfAClosedScreen()
        ShadowDialog.reset() // the host's own notes of the latest dialogs
        ShadowAlertDialog.reset()
        for (i in 1..20) if (screen.get() != null) System.gc().also { Thread.sleep(50) }
        assertNull(screen.get())
    }

    @Test
    fun failLayoutCallsBackReload() {
        val fail = LayoutInflater.from(screen).inflate(R.layout.layout_default_fail, null) as DefaultFailLayout
        var reloads = 0
        fail.setRefreshListener { reloads++ }
        fail.setFailText("加载失败")
        fail.findViewById<View>(R.id.reload_layout).performClick()
        assertEquals(1, reloads)
        assertEquals("加载失败", fail.findViewById<TextView>(R.id.load_fail_tips_view).text.toString())
    }

    /** How often the view looked for the list's last row (each load-more check does once). */
    private var checks = 0

    private fun swipeUpOnList(rows: Int, layouts: Int = 1): Int {
        val refresh = SwipeRefreshView(screen, null)
        val list = RecyclerView(screen)
        list.layoutManager = object : LinearLayoutManager(screen) {
            override fun findLastVisibleItemPosition() = super.findLastVisibleItemPosition().also { checks++ }
        }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = rows
        }
        refresh.addView(list)
        var loads = 0
        refresh.setOnLoadMoreListener { loads++ }
        repeat(layouts) {
            refresh.forceLayout()
            refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            refresh.layout(0, 0, 480, 800)
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 600f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100f, 300f, 0))
        return loads
    }

    @Test
    fun swipeRefreshLoadsMoreOnlyAtTheListsEnd() {
        assertEquals(1, swipeUpOnList(3))
        assertEquals(0, swipeUpOnList(30))
    }

    @Test
    fun aListLaidOutAgainIsCheckedOncePerScroll() {
        swipeUpOnList(3)
        val once = checks
        checks = 0
        swipeUpOnList(3, layouts = 3)
        assertEquals(once, checks)
    }
}
