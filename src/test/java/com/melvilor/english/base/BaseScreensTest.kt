package com.melvilor.english.base

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.entity.Entity
import com.melvilor.english.utils.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        val controller = Robolectric.buildActivity(WordListActivity::class.java).setup()
        val old = controller.get()
        controller.recreate()
        assertFalse(old.isFinishing)
        assertSame(controller.get(), ActivityStack.getInstance().topActivity)
    }
}
