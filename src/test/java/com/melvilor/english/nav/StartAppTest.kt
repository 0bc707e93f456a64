package com.melvilor.english.nav

import android.widget.ImageView
import com.melvilor.english.MainActivity
import com.melvilor.english.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: BaseApplication starts, then the launcher Activity of the manifest, with the backend stand-in on loopback.
 * `mvn -q test -Dtest=StartAppTest` prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            backendUp()
        }
    }

    @Test
    fun startShowsTheChosenBook() {
        val home = launchHome()
        val cover = home.findViewById<ImageView>(R.id.iv_book_cover).drawable
        // createdFromResId gives the resource the drawable came from; its entry name is compared
        // with the book's imageName.
        val coverName = home.resources.getResourceEntryName(shadowOf(cover).createdFromResId)
        val shown = texts(home.window.decorView)
        println("Home screen (${home.javaClass.name}): book ${shown[1]}, cover $coverName")
        // shown[1] is the book name, after "菜单"; `-` removes its first occurrence only.
        println("Entries: " + (shown - shown[1]).joinToString(" | "))

        assertTrue(home is MainActivity)
        assertEquals(book(5).name, shown[1])
        assertEquals(book(5).imageName, coverName)
        // Index 1 ("三年级上册") is book 5's name, as the check two lines up requires.
        assertEquals(listOf("菜单", "三年级上册", "更换课本", "课本点读", "单词", "句子", "单元测试"), shown)
    }
}
