/*
 * Runs a spelling test over one unit's words. initData resolves the book from the intent or from
 * books.json, parses that unit's words from the book's XML asset, and shows the first word's
 * phonetic symbol while its voice plays shortly after. One button alternates between two states
 * tracked by awaitingAnswer: first it checks the typed answer and reveals the result, then it
 * advances to the next word. currentIndex, totalCount and wrongCount drive the title bar and,
 * after the last word, the grade screen. Playback follows the activity lifecycle through
 * MediaManager.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.melvilor.english.utils.MainHandler
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser

class UnitTestWordSpellingActivity : BaseTitleActivity() {

    /**
     * Unit number, which defaults to 1. Its string form selects the unit in the XML, and it forms
     * the second half of the tested-unit key.
     */
    @JvmField
    @Autowired(name = "unit_id")
    var unitId = 1
    @JvmField
    @Autowired(name = "bookInfo")
    var bookInfo: BookInfoEntity? = null
    /**
     * Forms the first half of the "testType/unitId" key and is forwarded to the grade screen.
     */
    @JvmField
    @Autowired(name = "test_type")
    var testType = 1
    private var wordList: ArrayList<UnitWordEntity>? = null
    private var wrongCount = 0
    private var totalCount = 0
    private var currentWord: UnitWordEntity? = null
    /**
     * 1-based position of the shown word; showCurrentWord reads element currentIndex - 1, and the
     * title's right text shows e.g. "3/20".
     */
    private var currentIndex = 1
    /**
     * True while an answer is expected; false once the answer has been checked and the button
     * offers the next question.
     */
    private var awaitingAnswer = true

    /**
     * Runs only when the intent supplied no book. The loop does not stop at a match, so with
     * repeated ids the last matching entry wins, and with no match bookInfo stays null.
     */
    private fun loadBookInfo() {
        if (bookInfo == null) {
            val jsonEntity: ChangeCourseListEntity? = JsonAssetReader.loadFromAssets("books.json", this)
            val bookId = PreferenceUtils.getChooseBook(context)
            if (jsonEntity != null && CollectionUtils.isNotEmpty(jsonEntity.list)) {
                for (item in jsonEntity.list) {
                    if (item.id == bookId) {
                        bookInfo = item
                    }
                }
            }
        }
    }

    /**
     * Needs loadBookInfo to have run, since it reads bookInfo.wordFile. Counting and the first
     * word's display happen only for a non-empty list, so otherwise totalCount stays 0.
     */
    private fun loadWordList() {
        val inputStream = resources.assets.open(bookInfo?.wordFile)
        wordList = UnitXmlParser.parseUnitWordsByUnit(inputStream, unitId.toString()) as ArrayList<UnitWordEntity>?
        if (CollectionUtils.isNotEmpty(wordList)) {
            totalCount = wordList?.size ?: 0
            updateProgressText()
            showCurrentWord()
        }
    }

    private fun isAnswerFilled(): Boolean {
        val answer = findViewById<EditText>(R.id.et_word).text.toString()
        return !TextUtils.isEmpty(answer)
    }

    private fun playWordVoice() {
        val word = currentWord ?: return

        // For book id 5, the path is relative to the assets folder and is opened with openFd in
        // playVoiceFile. For other books, the directory comes from localPath and visitorName. For
        // example, prefix "w" with voiceId 12 gives ".../w12.mp3".
        val voiceFile = if (bookInfo?.id == 5) {
            "${bookInfo?.fileDir}/${bookInfo?.wordPrefix}${word.voiceId}.mp3"
        } else {
            val voiceDir = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
            "$voiceDir/${bookInfo?.wordPrefix}${word.voiceId}.mp3"
        }
        playVoiceFile(voiceFile)
    }

    /**
     * Keeps one comma-separated list of "testType/unitId" keys per book, so rerunning a unit adds
     * nothing. For example, "1/2" plus type 1 and unit 3 becomes "1/2,1/3", and an empty stored
     * value starts the list with the key alone.
     */
    private fun recordTestedUnit() {
        val testedUnits = PreferenceUtils.getUnitTestCount(this, bookInfo?.id ?: 0)
        val unitKey = "$testType/$unitId"

        if (!TextUtils.isEmpty(testedUnits)) {
            // Splitting on commas and comparing whole elements keeps "1/2" from matching "1/23".
            if (!testedUnits.split(",").contains(unitKey)) {
                val updatedUnits = "$testedUnits,$unitKey"
                PreferenceUtils.setUnitTestCount(this, updatedUnits, bookInfo?.id ?: 0)
            }
        } else {
            PreferenceUtils.setUnitTestCount(this, unitKey, bookInfo?.id ?: 0)
        }
    }

    private fun showCurrentWord() {
        // An index past the list's end leaves the previous word on screen.
        if (currentIndex > (wordList?.size ?: 0)) {
            return
        }

        currentWord = wordList?.get(currentIndex - 1)
        currentWord?.let { word ->
            findViewById<TextView>(R.id.tv_word_symbol)?.apply {
                text = word.symbol
            }
        }

        // The voice starts half a second after the symbol appears.
        MainHandler.getHandler().postDelayed({ playWordVoice() }, 500)
    }

    private fun updateProgressText() {
        titleBar?.setRightText("$currentIndex/${totalCount}")
    }

    private fun updateWrongCountTitle() {
        titleBar?.setTitleText(ResourceUtils.getFormattedString(R.string.unit_test_wrong_count, wrongCount))
    }

    override fun initData() {
        loadBookInfo()
        loadWordList()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }

    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }

    /**
     * Must use the same id check as the path building, because only book 5's path is an asset path
     * that needs a file descriptor.
     */
    private fun playVoiceFile(filePath: String) {
        if (bookInfo?.id == 5) {
            val afd: AssetFileDescriptor? = assets.openFd(filePath)
            if (afd != null) {
                playAudioFile(afd, filePath)
            }
        } else {
            playAudioFile(null, filePath)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_test_word_spelling
    }

    override fun initStyle() {
        // The title starts out showing a wrong count of zero.
        updateWrongCountTitle()
        setColorBg(R.color.color_1fb1ff, R.color.color_1fb1ff,
            findViewById<TextView>(R.id.tv_next_or_finish), 20f)
    }

    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    override fun bindListeners() {
        findViewById<View>(R.id.tv_next_or_finish)?.let {
            ViewClickUtils.setThrottledClickListener(it, click@{
                // First press: an empty answer only shows a toast; otherwise the state flips so
                // the next press advances.
                if (awaitingAnswer) {
                    if (!isAnswerFilled()) {
                        showToast(ResourceUtils.getString(R.string.please_answer))
                        return@click
                    }

                    awaitingAnswer = false
                    findViewById<TextView>(R.id.tv_next_or_finish)?.text = ResourceUtils.getString(R.string.next_question)
                    val userAnswer = findViewById<EditText>(R.id.et_word)?.text.toString()
                    findViewById<View>(R.id.tv_english)?.apply {
                        visibility = View.VISIBLE
                    }

                    findViewById<TextView>(R.id.tv_english)?.text = "${currentWord?.english}  ${currentWord?.chinese}"
                    findViewById<View>(R.id.iv_result)?.apply {
                        visibility = View.VISIBLE
                    }

                    // Exact, case-sensitive equality with the English form, so extra spaces count
                    // as wrong. wrongCount rises at most once per word, because awaitingAnswer is
                    // already false on the next press.
                    if (userAnswer == currentWord?.english) {
                        playSound("yes.mp3")
                        findViewById<ImageView>(R.id.iv_result)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                    } else {
                        playSound("error.mp3")
                        findViewById<ImageView>(R.id.iv_result)?.setBackgroundResource(R.drawable.ic_unit_test_wrong)
                        wrongCount++
                        updateWrongCountTitle()
                    }
                } else {
                    findViewById<EditText>(R.id.et_word).setText("")
                    findViewById<ImageView>(R.id.iv_result)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_english)?.visibility = View.INVISIBLE

                    // On the last word, correct is totalCount - wrongCount (20 words with 3 wrong
                    // gives 17). The unit is recorded before the grade screen opens and this
                    // screen closes.
                    if (currentIndex == totalCount) {
                        findViewById<TextView>(R.id.tv_next_or_finish)?.text = "查看成绩"
                        recordTestedUnit()
                        Navigator.navigateUnitTestGrade(totalCount, totalCount - wrongCount, wrongCount, testType)
                        finish()
                    } else {
                        awaitingAnswer = true
                        // Incremented before showCurrentWord, so the next element is read.
                        currentIndex++
                        showCurrentWord()

                        findViewById<TextView>(R.id.tv_next_or_finish)?.text = ResourceUtils.getString(R.string.request_result)
                        updateProgressText()
                        updateWrongCountTitle()
                    }
                }
            })
        }

        findViewById<View>(R.id.iv_pay)?.let {
            ViewClickUtils.setThrottledClickListener(it, {
                // Replay uses the same path rule as playWordVoice.
                currentWord?.let { word ->
                    val voiceFile = if (bookInfo?.id == 5) {
                        "${bookInfo?.fileDir}/${bookInfo?.wordPrefix}${word.voiceId}.mp3"
                    } else {
                        val voiceDir = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
                        "$voiceDir/${bookInfo?.wordPrefix}${word.voiceId}.mp3"
                    }
                    playVoiceFile(voiceFile)
                }
            })
        }
    }

    private fun playAudioFile(afd: AssetFileDescriptor?, filePath: String?) {
        // Both callbacks passed to MediaManager are empty lambdas.
        MediaManager.play(afd, filePath, { }, { })
    }

    override fun releaseResources() {
        super.releaseResources()
        // Stores the current time in milliseconds under the book's id, or 0 when no book is known,
        // then pauses playback.
        PreferenceUtils.setUnitTestTime(this, System.currentTimeMillis(), bookInfo?.id ?: 0)
        MediaManager.pause()
    }
}
