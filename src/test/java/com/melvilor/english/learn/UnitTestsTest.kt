package com.melvilor.english.learn

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.function.activity.UnitTestActivity
import com.melvilor.english.function.activity.UnitTestChineseChoiceActivity
import com.melvilor.english.function.activity.UnitTestEnglishChoiceActivity
import com.melvilor.english.function.activity.UnitTestGradeActivity
import com.melvilor.english.function.activity.UnitTestListenDistinguishingActivity
import com.melvilor.english.function.activity.UnitTestWordSpellingActivity
import com.melvilor.english.nav.book
import com.melvilor.english.nav.nextStarted
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Choose a unit and a test, answer it right and wrong, see the score, try again. */
@RunWith(RobolectricTestRunner::class)
class UnitTestsTest : LearningTesting() {

    private fun chooser(unit: Int = 1): UnitTestActivity {
        val chooser = fromHome(R.id.tv_unit_test, UnitTestActivity::class.java)
        if (unit != 1) {
            click(chooser, R.id.ll_choose_unit)
            click(chooser.findViewById<RecyclerView>(R.id.rv_unit).getChildAt(unit - 1))
        }
        return chooser
    }

    private fun <T : Activity> openTest(chooser: UnitTestActivity, card: Int, type: Class<T>): T {
        click(chooser, card)
        return start(type)
    }

    private fun next(test: Activity) = click(test, R.id.tv_next_or_finish)

    private fun mark(test: Activity, letter: String) = test.findViewById<View>(optionId("iv", letter))

    /** After the last question: the score screen the test opened, the test itself closed. */
    private fun grade(test: Activity, total: Int, right: Int, type: Int): UnitTestGradeActivity {
        assertTrue(test.isFinishing)
        val intent = nextStarted()
        assertEquals(listOf(total, right, total - right, type),
            listOf("unit_total_num", "right_num", "error_num", "test_type").map { intent.getIntExtra(it, -1) })
        return start(UnitTestGradeActivity::class.java, intent)
    }

    @Test
    fun theChosenUnitsTestsOpenFromTheirCards() {
        val chooser = chooser(unit = 2)
        assertEquals("单元测试", title(chooser))
        assertEquals("Unit 2 Colours", text(chooser, R.id.tv_choose_unit))
        val cards = listOf(R.id.cl_unit_test_english to UnitTestEnglishChoiceActivity::class.java,
            R.id.cl_unit_test_listen to UnitTestListenDistinguishingActivity::class.java,
            R.id.cl_unit_test_chinese to UnitTestChineseChoiceActivity::class.java,
            R.id.cl_unit_test_write to UnitTestWordSpellingActivity::class.java)
        cards.forEachIndexed { index, (card, type) ->
            click(chooser, card)
            val intent = nextStarted()
            assertEquals(type.name, intent.component!!.className)
            assertEquals(2, intent.getIntExtra("unit_id", -1))
            assertEquals(index + 1, intent.getIntExtra("test_type", -1))
            // the three choice tests get every word of the book to draw options from
            assertEquals(if (index < 3) 8 else 0, "\"voiceId\"".toRegex().findAll(intent.getStringExtra("unit_test_word_list") ?: "").count())
        }
        click(chooser, R.id.cl_unit_test_english)
        assertEquals("red", text(start(UnitTestEnglishChoiceActivity::class.java), R.id.tv_english))
    }

    @Test
    fun englishToChineseAnsweredRightAndWrongEndsOnTheScore() {
        val test = openTest(chooser(), R.id.cl_unit_test_english, UnitTestEnglishChoiceActivity::class.java)
        val words = unitWords(1)
        val chinese = words.associate { it.voiceId to it.chinese }
        assertEquals("答错0题", title(test))
        next(test) // no answer yet: the test stays on the question
        assertEquals("请先作答", ShadowToast.getTextOfLatestToast())
        words.forEachIndexed { i, word ->
            assertEquals("${i + 1}/4", progress(test))
            assertEquals(listOf(word.english, word.symbol), listOf(text(test, R.id.tv_english), text(test, R.id.tv_word_symbol)))
            // the options are the word and the three its test names
            assertEquals((word.test.split(",").map { chinese.getValue(it) } + word.chinese).sorted(), optionTexts(test).sorted())
            val right = i != 1
            val tapped = answer(test, word.chinese, right)
            assertEquals(if (right) "ic_unit_test_right" else "ic_unit_test_wrong", picture(mark(test, tapped)))
            assertEquals(asset(if (right) "yes.mp3" else "error.mp3"), played.last())
            if (!right) {
                // a wrong answer also shows which option was right; a second answer changes nothing
                val rightMark = mark(test, options[optionTexts(test).indexOf(word.chinese)])
                assertEquals(listOf(View.VISIBLE, "ic_unit_test_right"), listOf(rightMark.visibility, picture(rightMark)))
                answer(test, word.chinese)
            }
            assertEquals(if (i == 0) "答错0题" else "答错1题", title(test))
            next(test)
            options.forEach { if (!test.isFinishing) assertEquals(View.INVISIBLE, mark(test, it).visibility) }
        }
        val grade = grade(test, total = 4, right = 3, type = 1)
        assertEquals("1/1", PreferenceUtils.getUnitTestCount(test, 5))
        assertEquals("75.0", text(grade, R.id.tv_grade))
    }

    @Test
    fun aDistractorMissingFromTheWordListStillLeavesTheAnswerAmongTheOptions() {
        val words = ArrayList((unitWords(1) + unitWords(2)).filter { it.voiceId != "u1w4" }) // no 书包
        val tests = listOf(
            { Navigator.navigateUnitTestEnglishChoice(book(5), words, 1, 1); start(UnitTestEnglishChoiceActivity::class.java) },
            { Navigator.navigateUnitTestListenDistinguishing(book(5), words, 1, 2); start(UnitTestListenDistinguishingActivity::class.java) },
            { Navigator.navigateUnitTestChineseChoice(book(5), words, 1, 3); start(UnitTestChineseChoiceActivity::class.java) })
        tests.forEachIndexed { i, open ->
            val test = open()
            for (word in unitWords(1).take(2)) { // each names 书包 among its three
                val answer = if (i == 2) word.english else word.chinese
                assertTrue(optionTexts(test).contains(answer))
                assertEquals("ic_unit_test_right", picture(mark(test, answer(test, answer))))
                next(test)
            }
        }
    }

    @Test
    fun listenToChineseAnsweredRightEndsOnTheScore() {
        val test = openTest(chooser(), R.id.cl_unit_test_listen, UnitTestListenDistinguishingActivity::class.java)
        for (word in unitWords(1)) {
            assertEquals(word.symbol, text(test, R.id.tv_word_symbol))
            assertEquals("", text(test, R.id.tv_english))
            after(500)
            assertEquals(asset("book5/word_${word.voiceId}.mp3"), played.last())
            answer(test, word.chinese)
            next(test)
        }
        assertEquals("100.0", text(grade(test, total = 4, right = 4, type = 2), R.id.tv_grade))
    }

    @Test
    fun chineseToEnglishAnsweredWrongEndsOnTheScore() {
        val test = openTest(chooser(unit = 2), R.id.cl_unit_test_chinese, UnitTestChineseChoiceActivity::class.java)
        for ((i, word) in unitWords(2).withIndex()) {
            assertEquals(word.chinese, text(test, R.id.tv_english))
            val tapped = answer(test, word.english, right = false)
            assertEquals("ic_unit_test_wrong", picture(mark(test, tapped)))
            assertEquals("答错${i + 1}题", title(test))
            next(test)
        }
        assertEquals("3/2", PreferenceUtils.getUnitTestCount(test, 5))
        assertEquals("0.0", text(grade(test, total = 4, right = 0, type = 3), R.id.tv_grade))
    }

    @Test
    fun listenAndSpellChecksTheTypedWordExactly() {
        val test = openTest(chooser(), R.id.cl_unit_test_write, UnitTestWordSpellingActivity::class.java)
        val typed = listOf("pen", "Ruler", "pencil", "bag")
        val input = test.findViewById<EditText>(R.id.et_word)
        for ((i, word) in unitWords(1).withIndex()) {
            assertEquals(word.symbol, text(test, R.id.tv_word_symbol))
            assertEquals("查看答案", text(test, R.id.tv_next_or_finish))
            after(500)
            assertEquals(asset("book5/word_${word.voiceId}.mp3"), played.last())
            input.setText(typed[i])
            next(test)
            assertEquals("${word.english}  ${word.chinese}", text(test, R.id.tv_english))
            val result = test.findViewById<View>(R.id.iv_result)
            assertEquals(View.VISIBLE, result.visibility)
            assertEquals(if (typed[i] == word.english) "ic_unit_test_right" else "ic_unit_test_wrong", picture(result))
            assertEquals("下一题", text(test, R.id.tv_next_or_finish))
            next(test)
            assertEquals("", input.text.toString())
        }
        grade(test, total = 4, right = 3, type = 4)
    }

    @Test
    fun theScoreShowsBothCountsAndTryAgainReopensTheSameTest() {
        val chooser = chooser(unit = 2)
        val test = openTest(chooser, R.id.cl_unit_test_chinese, UnitTestChineseChoiceActivity::class.java)
        for ((i, word) in unitWords(2).withIndex()) {
            answer(test, word.english, right = i < 3)
            next(test)
        }
        val grade = grade(test, total = 4, right = 3, type = 3)
        assertEquals("测试成绩", title(grade))
        assertEquals("75.0", text(grade, R.id.tv_grade))
        assertEquals("本次共答对3道题", text(grade, R.id.tv_right_num))
        assertEquals("答错1道题", text(grade, R.id.tv_error_num))
        assertEquals("ic_grade_come_on", picture(grade.findViewById(R.id.iv_grade_pic)))

        click(grade, R.id.tv_try_again)
        assertTrue(grade.isFinishing)
        val again = nextStarted()
        assertEquals(UnitTestChineseChoiceActivity::class.java.name, again.component!!.className)
        assertEquals(listOf(2, 3), listOf(again.getIntExtra("unit_id", -1), again.getIntExtra("test_type", -1)))
        assertEquals("红色", text(start(UnitTestChineseChoiceActivity::class.java, again), R.id.tv_english))
    }

    @Test
    fun thePictureFollowsTheScore() {
        val pictures = listOf(5, 4, 3, 2).map { right ->
            Navigator.navigateUnitTestGrade(5, right, 5 - right, 1)
            val grade = start(UnitTestGradeActivity::class.java)
            text(grade, R.id.tv_grade) + " " + picture(grade.findViewById(R.id.iv_grade_pic))
        }
        assertEquals(listOf("100.0 ic_grade_good", "80.0 ic_grade_good", "60.0 ic_grade_come_on", "40.0 ic_grade_bad"), pictures)
    }

    @Test
    fun spellingNeedsAnAnswerBeforeItChecks() {
        val test = openTest(chooser(), R.id.cl_unit_test_write, UnitTestWordSpellingActivity::class.java)
        next(test)
        assertEquals("请先作答", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, test.findViewById<View>(R.id.iv_result).visibility)
    }
}
