/*
 * Runs a unit quiz in which each question shows a word's Chinese meaning and phonetic symbol, and
 * the learner picks the English word from four labelled options. initData resolves the book, reads
 * that unit's words from the book's word asset and shows the first question. showCurrentQuestion
 * then hands the word's distractor ids to setupChoices, which places the correct word at a random
 * slot among three distractors. Each option handler compares its label text with the expected
 * label, counts wrong answers, plays a sound, marks the icons and sets answered; the next button
 * advances only once answered is true. After the last question the unit is recorded in preferences
 * and the grade screen opens with the totals.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvilor.english.R
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.ChangeCourseListEntity
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser
import java.util.Random

/** 单元测试——中文选择英文 */
class UnitTestChineseChoiceActivity : BaseTitleActivity() {

    /** 本单元的全部生词 */
    @JvmField
    var allWords: ArrayList<UnitWordEntity>? = null
    /**
     * Book whose word file and audio paths are used; when it is still null, initData picks it from
     * books.json by the chosen book id.
     */
    @JvmField
    var bookInfo: BookInfoEntity? = null

    /** 单元 */
    @JvmField
    var unitNumber: Int = 1

    /** 测试类型 */
    @JvmField
    var testType: Int = 0

    /** 本单元的考试题 */
    private var testWords: ArrayList<UnitWordEntity>? = null

    /** 当前展示的试题 */
    private var currentWord: UnitWordEntity? = null

    /** 单元测试错误数量 */
    private var wrongCount = 0

    /** 单元测试总的题目数量 */
    private var totalCount = 0

    /** 当前题目是否已作答 */
    private var answered = false

    /** 当前题目的选项 */
    private var choices: ArrayList<UnitWordEntity> = arrayListOf()

    /** 问题编号 */
    private var questionIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_test_chinese_choice
    }

    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    /**
     * Parses only the words of unitNumber from the book's word file and shows question 1. With an
     * empty result nothing is shown and totalCount stays 0.
     */
    override fun initData() {
        if (bookInfo == null) {
            // 拿到全部书籍数据
            val books: ChangeCourseListEntity? = JsonAssetReader.loadFromAssets("books.json", this)
            /**  当前正在使用的课本id **/
            val bookId: Int = PreferenceUtils.getChooseBook(context)
            if (books != null && CollectionUtils.isNotEmpty(books.list)) {
                // Every book is checked, so if several share the id the last one wins; if none
                // matches, bookInfo stays null.
                books.list.forEach { book ->
                    if (book.id == bookId) {
                        bookInfo = book
                    }
                }
            }
        }
        val vocabulary = resources.assets.open(bookInfo?.wordFile)
        // The unit number is passed as a string, and the parsed list, cast to ArrayList, is used
        // directly as the question order.
        testWords = UnitXmlParser.parseUnitWordsByUnit(vocabulary, unitNumber.toString()) as ArrayList<UnitWordEntity>?
        if (CollectionUtils.isNotEmpty(testWords)) {
            // totalCount is fixed here; questionIndex runs from 1 up to it.
            totalCount = testWords?.size ?: 0
            // 设置题目总数量
            updateProgress()
            // 显示第一题
            showCurrentQuestion()
        }
    }

    override fun initStyle() {
        // Puts the starting wrong count of 0 into the title before any answer is given.
        updateWrongCount()
        setColorBg(
            R.color.color_1fb1ff,
            R.color.color_1fb1ff,
            this.findViewById<TextView>(R.id.tv_next_or_finish),
            20f
        )
        setColorBg(
            R.color.color_white,
            R.color.color_white,
            this.findViewById<TextView>(R.id.tv_a),
            10f
        )
        setColorBg(
            R.color.color_white,
            R.color.color_white,
            this.findViewById<TextView>(R.id.tv_b),
            10f
        )
        setColorBg(
            R.color.color_white,
            R.color.color_white,
            this.findViewById<TextView>(R.id.tv_c),
            10f
        )
        this.setColorBg(
            R.color.color_white,
            R.color.color_white,
            this.findViewById<TextView>(R.id.tv_d),
            10f
        )
    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tv_next_or_finish)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                // Advancing is refused until one of the option handlers has set answered.
                if (!answered) {
                    showToast(ResourceUtils.getString(R.string.please_answer))
                } else {
                    // Clears the right/wrong icons left by this answer, since the next question
                    // reuses the same four icons.
                    findViewById<ImageView>(R.id.iv_a)?.visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_b)?.visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_c)?.visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_d)?.visibility = View.INVISIBLE
                    // questionIndex is 1-based, so equality means the last question has just been
                    // answered; for example, with 20 questions and 4 wrong, the grade screen
                    // receives 20, 16, 4 and testType.
                    if (questionIndex == totalCount) {
                        findViewById<TextView>(R.id.tv_next_or_finish)?.text = "查看成绩"
                        // 保存本单元的学习情况
                        recordCompletedUnit()
                        Navigator.navigateUnitTestGrade(totalCount, totalCount - wrongCount,wrongCount, testType)
                        // 关闭当前界面
                        finish()
                    } else {
                        // Order matters: answered is reset and the index raised before
                        // showCurrentQuestion, which reads testWords at questionIndex - 1.
                        answered = false
                        questionIndex++
                        showCurrentQuestion()
                        findViewById<TextView>(R.id.tv_next_or_finish)?.text =
                            ResourceUtils.getString(R.string.next_question)
                        // Progress and title are refreshed after the index changes, so the title
                        // bar shows, for example, "4/20" when moving to question 4.
                        updateProgress()
                        updateWrongCount()
                    }

                }
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_a)?.let {
            ViewClickUtils.setThrottledClickListener(it) click@{
                // Once a choice is made, further taps on any option are ignored until the next
                // button is pressed.
                if (isAnswered()) {
                    return@click
                }
                findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                val answer = findViewById<TextView>(R.id.tv_a)?.text?.toString()
                // The label has to equal exactly the letter, a dot and three spaces written by
                // setupChoices, followed by the English word, so the format must stay the same in
                // both places.
                if (answer == "A.   " + currentWord?.english) {
                    findViewById<ImageView>(R.id.iv_a)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                    playSound("yes.mp3")
                } else {
                    // Each question adds at most one wrong count, because answered blocks any
                    // later tap.
                    wrongCount++
                    updateWrongCount()
                    playSound("error.mp3")
                    findViewById<ImageView>(R.id.iv_a)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    // The correct label is found by comparing each other label's text with the
                    // expected string, not by the element being iterated; continue skips the
                    // remaining checks for that pass once one matches.
                    val iterator = choices.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (findViewById<TextView>(R.id.tv_b)?.text?.toString()
                                .equals("B.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_c)?.text?.toString()
                                .equals("C.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_d)?.text?.toString()
                                .equals("D.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                // Set whether the answer was right or wrong, which unlocks the next button and
                // locks all four options.
                answered = true
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_b)?.let {
            ViewClickUtils.setThrottledClickListener(it) click@{
                // Same guard as option A: only the first tap per question is scored.
                if (isAnswered()) {
                    return@click
                }
                findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                val answer = findViewById<TextView>(R.id.tv_b)?.text?.toString()
                // Same exact-text rule as option A, with the "B." prefix.
                if (answer == "B.   " + currentWord?.english) {
                    //test success
                    playSound("yes.mp3")
                    findViewById<ImageView>(R.id.iv_b)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    // Wrong choice: count it, refresh the title and show the wrong icon on B.
                    wrongCount++
                    updateWrongCount()
                    playSound("error.mp3")
                    findViewById<ImageView>(R.id.iv_b)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    // Looks for the correct answer among labels A, C and D and shows the right
                    // icon there.
                    val iterator = choices.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (findViewById<TextView>(R.id.tv_a)?.text?.toString()
                                .equals("A.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_c)?.text?.toString()
                                .equals("C.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_d)?.text?.toString()
                                .equals("D.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                // Locks the options and enables the next button.
                answered = true
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_c)?.let {
            ViewClickUtils.setThrottledClickListener(it) click@{
                // Ignores taps after the question has been answered.
                if (isAnswered()) {
                    return@click
                }
                findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                val answer = findViewById<TextView>(R.id.tv_c)?.text?.toString()
                // Correct when label C equals the "C." prefix plus the current English word.
                if (answer == "C.   " + currentWord?.english) {
                    playSound("yes.mp3")
                    findViewById<ImageView>(R.id.iv_c)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    wrongCount++
                    updateWrongCount()
                    playSound("error.mp3")
                    findViewById<ImageView>(R.id.iv_c)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    // Reveals the correct option among A, B and D after a wrong pick.
                    val iterator = choices.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (findViewById<TextView>(R.id.tv_a)?.text?.toString()
                                .equals("A.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_b)?.text?.toString()
                                .equals("B.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_d)?.text?.toString()
                                .equals("D.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                answered = true
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_d)?.let {
            ViewClickUtils.setThrottledClickListener(it) click@{
                // Ignores taps after the question has been answered.
                if (isAnswered()) {
                    return@click
                }
                findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                val answer = findViewById<TextView>(R.id.tv_d)?.text?.toString()
                // Correct when label D equals the "D." prefix plus the current English word.
                if (answer == "D.   " + currentWord?.english) {
                    playSound("yes.mp3")
                    findViewById<ImageView>(R.id.iv_d)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    wrongCount++
                    updateWrongCount()
                    playSound("error.mp3")
                    findViewById<ImageView>(R.id.iv_d)
                        ?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    // Reveals the correct option among A, B and C after a wrong pick.
                    val iterator = choices.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (findViewById<TextView>(R.id.tv_a)?.text.toString()
                                .equals("A.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_a).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_b)?.text.toString()
                                .equals("B.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                            continue
                        }
                        if (findViewById<TextView>(R.id.tv_c)?.text.toString()
                                .equals("C.   " + currentWord?.english)
                        ) {
                            findViewById<ImageView>(R.id.iv_c).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)
                                ?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                answered = true
            }
        }
        // Replays the current word's pronunciation; it does nothing until a question has set
        // currentWord.
        findViewById<ImageView>(R.id.iv_pay)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                currentWord?.let { word ->
                    var wordPlayPath = ""
                    // 词汇发音
                    if (null != bookInfo && bookInfo!!.id == 5) {
                        wordPlayPath = "${bookInfo!!.fileDir}/${bookInfo!!.wordPrefix}${word.voiceId}.mp3"
                    } else {
                        // Other books take their directory from FilePathUtils using the book's
                        // localPath and visitorName, with the same prefix-plus-voiceId file name.
                        val filePath = FilePathUtils.buildFilePath(
                            bookInfo?.localPath,
                            bookInfo?.visitorName
                        )
                        wordPlayPath =
                            "$filePath/${bookInfo?.wordPrefix}${word.voiceId}.mp3"
                    }
                    // playWordAudio repeats the same id check to decide whether the path is opened
                    // as an asset or passed on as a file path.
                    playWordAudio(wordPlayPath)
                }
            }
        }
    }


    /** 当前题目是否已作答 */
    private fun isAnswered(): Boolean {
        return answered
    }

    /** 记录已经考过的单元 */
    private fun recordCompletedUnit() {
        // The stored value is a comma-separated list of "testType/unit" entries kept per book id,
        // with 0 used when there is no book.
        val preferCache = PreferenceUtils.getUnitTestCount(this, bookInfo?.id ?: 0)
        val currentPass = "${testType}/${unitNumber}"
        // For example, a cache of "0/1,0/2" and a finished unit 3 of type 0 becomes "0/1,0/2,0/3";
        // if "0/3" is already listed, nothing is written.
        if (!TextUtils.isEmpty(preferCache)) {
            if (!preferCache.split(",").contains(currentPass)) {
                PreferenceUtils.setUnitTestCount(
                    this,
                    "$preferCache,${currentPass}",
                    bookInfo?.id ?: 0
                )
            }
        } else {
            // The first finished unit for this book is stored as a single entry.
            PreferenceUtils.setUnitTestCount(this, currentPass, bookInfo?.id ?: 0)
        }
    }


    /** 展示当前题目 */
    private fun showCurrentQuestion() {
        // Guards against reading past the end of testWords, including when it is null.
        if (questionIndex > (testWords?.size ?: 0)) return
        currentWord = testWords?.get(questionIndex - 1)
        if (currentWord != null) {
            // The prompt is the Chinese meaning, placed in tv_english together with the phonetic
            // symbol.
            findViewById<TextView>(R.id.tv_english)?.text = currentWord?.chinese
            findViewById<TextView>(R.id.tv_word_symbol)?.text = currentWord?.symbol
        }
        // test holds the distractors' voiceIds; an empty string makes setupChoices return early,
        // leaving the options unchanged.
        setupChoices(currentWord?.test ?: "")
    }

    /** 更新考试进度 */
    private fun updateProgress() {
        // Shows position over total, such as "3/20", in the right side of the title bar.
        titleBar?.setRightText("${questionIndex}/$totalCount")
    }

    /** 更新错误数量 */
    private fun updateWrongCount() {
        // The wrong count is formatted into the title through a string resource.
        titleBar?.setTitleText(ResourceUtils.getFormattedString(R.string.unit_test_wrong_count,wrongCount))
    }

    /** 选项 */
    private fun setupChoices(test: String) {
        if (TextUtils.isEmpty(test)) return
        // The list is cleared and refilled for each question because the option handlers iterate
        // it.
        choices.clear()
        /** ,分割出来的答案项，需要区别出答案 **/
        val answerIds = test.split(",")
        // Distractors are the words whose voiceId appears in the comma list, taken in allWords
        // order rather than the order of the test string; nothing happens when allWords is null.
        allWords?.forEach {
            if (answerIds.contains(it.voiceId)) {
                choices.add(it)
            }
        }
        /** 干扰项不足三个时（词表里缺了某个单词），用本书其他单词补足 **/
        allWords?.shuffled()?.forEach {
            if (choices.size < 3 && it.voiceId != currentWord?.voiceId && !choices.contains(it)) {
                choices.add(it)
            }
        }
        // Labels are written only when there are exactly three distractors; if more than three ids
        // matched, the labels keep their previous text.
        if (CollectionUtils.isNotEmpty(choices) && choices.size == 3) {
            // nextInt(4) gives 0 to 3, and inserting there shifts later items; for example,
            // distractors [x, y, z] with position 1 become [x, current, y, z], so B is correct.
            val randomPosition = Random().nextInt(4)
            currentWord?.let { choices.add(randomPosition, it) }
            findViewById<TextView>(R.id.tv_a).text = "A.   " + choices[0].english
            findViewById<TextView>(R.id.tv_b).text = "B.   " + choices[1].english
            findViewById<TextView>(R.id.tv_c).text = "C.   " + choices[2].english
            findViewById<TextView>(R.id.tv_d).text = "D.   " + choices[3].english
        }
    }

    /** 播放词汇音频 */
    private fun playWordAudio(fileName: String) {
        // Book id 5 keeps its audio in assets, so the file is opened as an asset descriptor and
        // passed along with the path.
        if (null != bookInfo && bookInfo!!.id == 5) {
            val fd = assets.openFd(fileName)
            if (null != fd) {
                playAssetFile(fd, fileName)
            }
        } else {
            // For other books no descriptor is passed, only the built path.
            playAssetFile(null, fileName)
        }
    }


    /** 播放音频文件 */
    private fun playAssetFile(fd: AssetFileDescriptor?, path: String) {
        // Both callbacks passed to MediaManager.play are empty.
        MediaManager.play(fd, path, {}, {})
    }

    /**
     * Saves the current time under the book id (0 without a book) and pauses playback after the
     * base cleanup.
     */
    override fun releaseResources() {
        super.releaseResources()
        val time = System.currentTimeMillis()
        PreferenceUtils.setUnitTestTime(this, time, bookInfo?.id ?: 0)
        MediaManager.pause()
    }

    /**
     * Resumes MediaManager playback, the counterpart of the pause in releaseResources.
     */
    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }

    /**
     * Releases the shared player after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }
}
