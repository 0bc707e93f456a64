package com.melvilor.english.nav

import com.melvilor.english.base.BaseHtmlActivity
import com.melvilor.english.function.activity.ChangeCourseActivity
import com.melvilor.english.function.activity.CourseDetailActivity
import com.melvilor.english.function.activity.FeedBackActivity
import com.melvilor.english.function.activity.UnitContentsActivity
import com.melvilor.english.function.activity.UnitPhrasesActivity
import com.melvilor.english.function.activity.UnitTestActivity
import com.melvilor.english.function.activity.UnitTestChineseChoiceActivity
import com.melvilor.english.function.activity.UnitTestEnglishChoiceActivity
import com.melvilor.english.function.activity.UnitTestGradeActivity
import com.melvilor.english.function.activity.UnitTestListenDistinguishingActivity
import com.melvilor.english.function.activity.UnitTestWordSpellingActivity
import com.melvilor.english.function.activity.UnitWordActivity
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.login.LoginActivity
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.UnitXmlParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every path Navigator builds reaches its Activity through the route tables, and the Activity gets its extras. */
@RunWith(RobolectricTestRunner::class)
class NavigatorRoutesTest {

    private inline fun <reified T> reached(): T {
        val intent = nextStarted()
        assertEquals(T::class.java.name, intent.component!!.className)
        return open(intent) as T
    }

    @Test
    fun everyRouteReachesItsActivityWithItsExtras() {
        val home = launchHome()
        val book = book(6)
        @Suppress("UNCHECKED_CAST")
        val words = UnitXmlParser.parseUnitWordsByUnit(home.assets.open(book.wordFile), "1") as ArrayList<UnitWordEntity>

        Navigator.navigateChangeCourse(home, 7)
        assertEquals(ChangeCourseActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)

        Navigator.navigateCourseDetail(book, 3, 4)
        reached<CourseDetailActivity>().run { assertEquals(listOf(6, 3, 4), listOf(bookInfo!!.id, currentPage, totalPages)) }
        Navigator.navigateUnitContents(4)
        assertEquals(4, reached<UnitContentsActivity>().totalPage)
        Navigator.navigateUnitWord(book)
        assertEquals(6, reached<UnitWordActivity>().bookInfo!!.id)
        Navigator.navigateUnitPhrases(book)
        assertEquals(6, reached<UnitPhrasesActivity>().bookInfo!!.id)
        Navigator.navigateUnitTest(book)
        assertEquals(6, reached<UnitTestActivity>().bookInfo!!.id)

        Navigator.navigateUnitTestEnglishChoice(book, words, 1, 1)
        reached<UnitTestEnglishChoiceActivity>().run {
            assertEquals(listOf(6, 1, 1), listOf(bookInfo!!.id, unitNumber, partNumber))
            assertEquals(words, allWords)
        }
        Navigator.navigateUnitTestListenDistinguishing(book, words, 1, 2)
        reached<UnitTestListenDistinguishingActivity>().run {
            assertEquals(listOf(6, 1, 2), listOf(bookInfo!!.id, unitIndex, partIndex))
            assertEquals(words, allUnitWords)
        }
        Navigator.navigateUnitTestChineseChoice(book, words, 1, 3)
        reached<UnitTestChineseChoiceActivity>().run {
            assertEquals(listOf(6, 1, 3), listOf(bookInfo!!.id, unitNumber, chapterNumber))
            assertEquals(words, allWords)
        }
        Navigator.navigateUnitTestWordSpelling(book, 1, 4)
        reached<UnitTestWordSpellingActivity>().run { assertEquals(listOf(6, 1, 4), listOf(bookInfo!!.id, unitId, testType)) }
        Navigator.navigateUnitTestGrade(10, 7, 3, 2)
        reached<UnitTestGradeActivity>().run { assertEquals(listOf(10, 7, 3, 2), listOf(totalNum, rightNum, errorNum, testType)) }

        Navigator.navigateLogin()
        reached<LoginActivity>()
        Navigator.navigateFeedBack()
        reached<FeedBackActivity>()
        Navigator.navigateBaseHtml("标题", "http://127.0.0.1:1/page.html")
        reached<BaseHtmlActivity>().run { assertEquals(listOf("标题", "http://127.0.0.1:1/page.html"), listOf(pageTitle, url)) }
    }
}
