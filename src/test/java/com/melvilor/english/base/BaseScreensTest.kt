package com.melvilor.english.base

import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.entity.Entity
import com.melvilor.english.utils.ActivityStack
import com.melvilor.english.utils.NumberUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** A screen that records the order in which the base calls its hooks. */
class HookOrderActivity : BaseTitleActivity() {
    val calls = mutableListOf<String>()
    override fun getLayoutId() = R.layout.activity_base_list
    override fun initStatusBar() { calls += "statusBar" }
    override fun initInjector() { calls += "injector" }
    override fun initTitleBar() { calls += "titleBar" }
    override fun initViews() { calls += "views" }
    override fun initStyle() { calls += "style" }
    override fun initData() { calls += "data" }
    override fun bindListeners() { calls += "listeners" }
    override fun releaseResources() { calls += "release" }
}

class Word(val english: String) : Entity()

class WordListActivity : BaseListActivity<Word>() {
    override fun createAdapter() = object : BaseRecyclerAdapter<Word>() {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent!!.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: Word, position: Int) {
            (holder!!.itemView as TextView).text = item.english
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Test
    fun hooksRunInOrderUnderTheTitleBar() {
        val controller = Robolectric.buildActivity(HookOrderActivity::class.java).setup()
        val screen = controller.get()
        assertEquals(listOf("statusBar", "injector", "titleBar", "views", "style", "data", "listeners"), screen.calls)
        val root = screen.titleBar.parent as LinearLayout
        assertSame(screen.titleBar, root.getChildAt(0))
        assertEquals(R.id.mRlRoot, root.getChildAt(1).id)

        controller.pause()
        assertEquals("release", screen.calls.last())
    }

    @Test
    fun listScreenShowsItsRowsAndReportsTheTappedOne() {
        val screen = Robolectric.buildActivity(WordListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mBaseRecyclerView)
        var tapped = -1
        screen.mBaseAdapter.setOnItemClickListener { recyclerView, _, position ->
            assertSame(list, recyclerView)
            tapped = position
        }
        screen.mBaseAdapter.setData(listOf(Word("apple"), Word("pear")))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("pear", (list.getChildAt(1) as TextView).text.toString())
        list.getChildAt(1).performClick()
        assertEquals(1, tapped)
    }

    @Test
    fun aScreenRecreatedByTheSystemIsNotFinished() {
        val controller = Robolectric.buildActivity(HookOrderActivity::class.java).setup()
        val old = controller.get()
        controller.recreate()
        assertFalse(old.isFinishing)
        assertSame(controller.get(), ActivityStack.getInstance().topActivity)
    }

    @Test
    fun pageScaleIsComputedInAnyLocale() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(0.33f, NumberUtils.divideToTwoDecimals(1f, 3f), 0f)
        } finally {
            Locale.setDefault(saved)
        }
    }
}
