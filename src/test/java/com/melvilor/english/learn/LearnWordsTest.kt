package com.melvilor.english.learn

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.function.activity.UnitPhrasesActivity
import com.melvilor.english.function.activity.UnitWordActivity
import com.melvilor.english.nav.texts
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A unit's words and phrases of the bundled book 5, from the home screen. */
@RunWith(RobolectricTestRunner::class)
class LearnWordsTest : LearningTesting() {

    private fun rows(screen: android.app.Activity) = screen.findViewById<RecyclerView>(R.id.rv_unit_contents)

    private fun chooseUnit(screen: android.app.Activity, position: Int) {
        click(screen, R.id.ll_choose_unit)
        val units = screen.findViewById<RecyclerView>(R.id.rv_unit)
        assertEquals(View.VISIBLE, units.visibility)
        click(units.getChildAt(position))
        assertEquals(View.GONE, units.visibility)
    }

    private fun icon(row: View) = picture(row.findViewById(R.id.ic_pay))

    @Test
    fun wordsOfTheChosenUnitAreListedAndATapPlaysAndSavesTheWord() {
        val words = fromHome(R.id.tv_unit_word, UnitWordActivity::class.java)
        assertEquals("单元单词", title(words))
        assertEquals("Unit 1 Hello!", text(words, R.id.tv_choose_unit))
        assertEquals(4, rows(words).adapter!!.itemCount)
        assertEquals(listOf("pen", "[pen]", "钢笔"), texts(rows(words).getChildAt(0)))

        chooseUnit(words, 1)
        assertEquals("Unit 2 Colours", text(words, R.id.tv_choose_unit))
        assertEquals(listOf("green", "[ɡriːn]", "绿色"), texts(rows(words).getChildAt(1)))

        click(rows(words).getChildAt(1))
        assertEquals(asset("book5/word_u2w2.mp3"), played.last())
        assertEquals("ic_pay_voice", icon(rows(words).getChildAt(1)))
        assertEquals("ic_pay_voice_default", icon(rows(words).getChildAt(0)))
        after(400)
        assertEquals("ic_pay_voice_default", icon(rows(words).getChildAt(1)))
        assertEquals("u2w2", PreferenceUtils.getWordLearCount(words, 5))
    }

    @Test
    fun phrasesOfTheChosenUnitAreListedAndATapPlaysAndSavesThePhrase() {
        val phrases = fromHome(R.id.tv_unit_phrases, UnitPhrasesActivity::class.java)
        assertEquals("单元短语", title(phrases))
        assertEquals(listOf("Hello!", "你好！"), texts(rows(phrases).getChildAt(0)))

        chooseUnit(phrases, 1)
        assertEquals("Unit 2 Colours", text(phrases, R.id.tv_choose_unit))
        assertEquals(listOf("Good morning.", "早上好。"), texts(rows(phrases).getChildAt(0)))
        click(rows(phrases).getChildAt(0))
        assertEquals(asset("book5/word_u2p1.mp3"), played.last())
        assertEquals("ic_pay_voice", icon(rows(phrases).getChildAt(0)))
        assertEquals("u2p1", PreferenceUtils.getPhrasesLearnCount(phrases, 5))
    }

    @Test
    fun eachLearnedWordIsSavedOnceInTheOrderLearned() {
        val words = fromHome(R.id.tv_unit_word, UnitWordActivity::class.java)
        for (position in listOf(2, 0, 2)) click(rows(words).getChildAt(position))
        assertEquals("u1w3,u1w1", PreferenceUtils.getWordLearCount(words, 5))
    }

    @Test
    fun aWordThatPlayedToTheEndDoesNotPlayAgainWhenTheAppComesBack() {
        val first = fromHome(R.id.tv_unit_word, UnitWordActivity::class.java)
        click(rows(first).getChildAt(0))
        controller(first).pause().stop().destroy() // left while the word was playing
        val words = fromHome(R.id.tv_unit_word, UnitWordActivity::class.java)
        click(rows(words).getChildAt(1))
        after(400)
        controller(words).pause().stop().restart().resume() // to the background and back
        val player = MediaManager::class.java.getDeclaredField("player").apply { isAccessible = true }.get(null) as MediaPlayer?
        assertFalse(player?.isPlaying ?: false)
    }
}
