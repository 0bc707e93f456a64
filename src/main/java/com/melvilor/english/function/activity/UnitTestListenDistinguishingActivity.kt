/*
 * Runs a listen-and-choose quiz over the words of one unit. It first resolves the book, either
 * injected or looked up in books.json by the saved choice, then parses that unit's words from an
 * XML asset. For each question it shows the word's phonetic symbol, plays its audio after a short
 * delay and offers four Chinese meanings, with the correct one at a random slot. The click
 * listeners share questionIndex, the answered flag, wrongCount, currentWord and choices. An option
 * click must come before the next button is accepted, and the last question saves the unit as done
 * and opens the grade screen.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnPreparedListener
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melvilor.english.R
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.core.arouter.ARouterHelper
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

import java.io.InputStream
import java.util.ArrayList
import java.util.Random

class UnitTestListenDistinguishingActivity : BaseTitleActivity() {

    /**
     * Filled by ARouterHelper.inject when the caller supplies it; when still null, loadBookInfo
     * picks it from books.json. It supplies the word file name and the audio path parts.
     */
    @JvmField var bookInfo: BookInfoEntity? = null
    /**
     * Pool of distractor words, matched by voiceId against the current word's test ids. If it is
     * null, setupChoices collects nothing and never rewrites the option labels.
     */
    @JvmField var allUnitWords: ArrayList<UnitWordEntity>? = null

    private var wordList: ArrayList<UnitWordEntity>? = null
    /**
     * Rises by one for each wrong option click, which is at most once per question because of the
     * answered gate. The grade screen gets the correct count as totalCount minus this value.
     */
    private var wrongCount: Int = 0
    private var totalCount: Int = 0
    private var currentWord: UnitWordEntity? = null
    /**
     * Locks the four options once one is picked and unlocks the next button; it is reset only when
     * advancing to the next question.
     */
    private var answered: Boolean = false
    /**
     * Passed as text to the XML parser to select the unit, and used as the second half of the
     * saved progress key.
     */
    @JvmField var unitIndex: Int = 1
    /**
     * First half of the progress key "testType/unitIndex"; it is also handed to the grade screen.
     */
    @JvmField var testType: Int = 1
    /**
     * Rebuilt for every question: three distractors, then the correct word is inserted at a random
     * index, giving four entries read back by position as A to D.
     */
    private val choices: ArrayList<UnitWordEntity> = ArrayList()
    /**
     * One-based position of the current question; wordList is read at questionIndex - 1, and the
     * value equals totalCount on the last question.
     */
    private var questionIndex: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_test_english_choice
    }

    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    override fun initStyle() {
        updateWrongCountTitle()

        val nextBtn = findViewById<TextView>(R.id.tv_next_or_finish)
        setColorBg(R.color.color_1fb1ff, R.color.color_1fb1ff, nextBtn, 20f)
        setColorBg(R.color.color_white, R.color.color_white, findViewById<TextView>(R.id.tv_a), 10f)
        setColorBg(R.color.color_white, R.color.color_white, findViewById<TextView>(R.id.tv_b), 10f)
        setColorBg(R.color.color_white, R.color.color_white, findViewById<TextView>(R.id.tv_c), 10f)
        setColorBg(R.color.color_white, R.color.color_white, findViewById<TextView>(R.id.tv_d), 10f)
    }

    /**
     * The book must be resolved before the word list, because the word file name comes from
     * bookInfo.
     */
    override fun initData() {
        loadBookInfo()
        loadWordList()
    }

    override fun bindListeners() {
        val nextButton = findViewById<TextView>(R.id.tv_next_or_finish)
        if (nextButton != null) {
            // The next button does nothing but show a hint until an option has been picked for the
            // current question.
            ViewClickUtils.setThrottledClickListener(nextButton) click@{
                if (!hasAnswered()) {
                    showToast(ResourceUtils.getString(R.string.please_answer))
                    return@click
                }
                // Hides every right or wrong marker so the next question starts without leftover
                // icons.
                findViewById<ImageView>(R.id.iv_a)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_b)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_c)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_d)?.visibility = View.INVISIBLE

                // On the last question, progress is saved before navigating; for example, 10
                // questions with 3 wrong sends 10, 7 and 3 to the grade screen, then this screen
                // closes.
                if (questionIndex == totalCount) {
                    findViewById<TextView>(R.id.tv_next_or_finish)?.text = "查看成绩"
                    saveUnitProgress()
                    Navigator.navigateUnitTestGrade(totalCount, totalCount - wrongCount, wrongCount, testType)
                    finish()
                } else {
                    // The gate is cleared before showQuestion so the new options accept a click.
                    answered = false
                    questionIndex++
                    showQuestion()
                    findViewById<TextView>(R.id.tv_next_or_finish)?.text = ResourceUtils.getString(R.string.next_question)
                    updateProgressText()
                    updateWrongCountTitle()
                }
            }
        }

        val optionA = findViewById<ConstraintLayout>(R.id.cl_a)
        if (optionA != null) {
            // A repeat click after answering is ignored, so wrongCount can rise at most once per
            // question.
            ViewClickUtils.setThrottledClickListener(optionA) onClick@{
                if (hasAnswered()) {
                    return@onClick
                }
                val ivA = findViewById<ImageView>(R.id.iv_a)
                ivA?.visibility = View.VISIBLE
                val textA = findViewById<TextView>(R.id.tv_a)?.text?.toString()
                // Correctness is decided by comparing the shown label with the "A.   " prefix plus
                // the current word's Chinese meaning, the same format setupChoices writes.
                if (textA == "A.   " + currentWord?.chinese) {
                    ivA?.setBackgroundResource(R.drawable.ic_unit_test_right)
                    playSound("yes.mp3")
                } else {
                    wrongCount++
                    playSound("error.mp3")
                    updateWrongCountTitle()
                    ivA?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    // After a wrong pick, the other three labels are compared with the correct
                    // meaning in B, C, D order, and the first match gets the right icon so the
                    // answer is revealed.
                    for (choice in choices) {
                        if (findViewById<TextView>(R.id.tv_b)?.text?.toString() == "B.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_c)?.text?.toString() == "C.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_d)?.text?.toString() == "D.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                // Set after either outcome, which locks all four options until the next question.
                answered = true
            }
        }

        val optionB = findViewById<ConstraintLayout>(R.id.cl_b)
        if (optionB != null) {
            ViewClickUtils.setThrottledClickListener(optionB) onClick@{
                if (hasAnswered()) {
                    return@onClick
                }
                val ivB = findViewById<ImageView>(R.id.iv_b)
                ivB?.visibility = View.VISIBLE
                val textB = findViewById<TextView>(R.id.tv_b)?.text?.toString()
                // Same check as option A, using the "B.   " prefix; a wrong pick reveals the
                // correct one among A, C and D.
                if (textB == "B.   " + currentWord?.chinese) {
                    playSound("yes.mp3")
                    ivB?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    wrongCount++
                    updateWrongCountTitle()
                    playSound("error.mp3")
                    ivB?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    for (choice in choices) {
                        if (findViewById<TextView>(R.id.tv_a)?.text?.toString() == "A.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_c)?.text?.toString() == "C.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_d)?.text?.toString() == "D.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                answered = true
            }
        }

        val optionC = findViewById<ConstraintLayout>(R.id.cl_c)
        if (optionC != null) {
            ViewClickUtils.setThrottledClickListener(optionC) onClick@{
                if (hasAnswered()) {
                    return@onClick
                }
                val ivC = findViewById<ImageView>(R.id.iv_c)
                ivC?.visibility = View.VISIBLE
                val textC = findViewById<TextView>(R.id.tv_c)?.text?.toString()
                // Same check as option A, using the "C.   " prefix; a wrong pick reveals the
                // correct one among A, B and D.
                if (textC == "C.   " + currentWord?.chinese) {
                    playSound("yes.mp3")
                    ivC?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    wrongCount++
                    updateWrongCountTitle()
                    playSound("error.mp3")
                    ivC?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    for (choice in choices) {
                        if (findViewById<TextView>(R.id.tv_a)?.text?.toString() == "A.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_b)?.text?.toString() == "B.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_d)?.text?.toString() == "D.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                answered = true
            }
        }

        val optionD = findViewById<ConstraintLayout>(R.id.cl_d)
        if (optionD != null) {
            ViewClickUtils.setThrottledClickListener(optionD) onClick@{
                if (hasAnswered()) {
                    return@onClick
                }
                val ivD = findViewById<ImageView>(R.id.iv_d)
                ivD?.visibility = View.VISIBLE
                val textD = findViewById<TextView>(R.id.tv_d)?.text?.toString()
                // Same check as option A, using the "D.   " prefix; a wrong pick reveals the
                // correct one among A, B and C.
                if (textD == "D.   " + currentWord?.chinese) {
                    playSound("yes.mp3")
                    ivD?.setBackgroundResource(R.drawable.ic_unit_test_right)
                } else {
                    wrongCount++
                    updateWrongCountTitle()
                    playSound("error.mp3")
                    ivD?.setBackgroundResource(R.drawable.ic_unit_test_wrong)

                    for (choice in choices) {
                        if (findViewById<TextView>(R.id.tv_a)?.text?.toString() == "A.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_b)?.text?.toString() == "B.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        } else if (findViewById<TextView>(R.id.tv_c)?.text?.toString() == "C.   " + currentWord?.chinese) {
                            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        }
                    }
                }
                answered = true
            }
        }

        val playButton = findViewById<ImageView>(R.id.iv_pay)
        if (playButton != null) {
            // Replays the current word's audio on demand; it does not change any quiz state.
            ViewClickUtils.setThrottledClickListener(playButton) {
                playVoice()
            }
        }
    }

    private fun hasAnswered(): Boolean {
        return answered
    }

    private fun showQuestion() {
        // Past the end of the list, nothing changes and the previous question stays on screen.
        if (questionIndex > (wordList?.size ?: 0)) {
            return
        }
        currentWord = wordList?.get(questionIndex - 1)
        if (currentWord != null) {
            val wordTextView = findViewById<TextView>(R.id.tv_word_symbol)
            wordTextView?.text = currentWord?.symbol
        }
        // Audio starts 500 ms after the symbol is shown, posted on the main handler.
        MainHandler.getHandler().postDelayed({ playVoice() }, 500)
        // The test field holds comma-separated voiceIds of the distractors; an empty value makes
        // setupChoices return early and keep the old labels.
        val testIds = currentWord?.test ?: ""
        setupChoices(testIds)
    }

    private fun playVoice() {
        if (currentWord != null) {
            // Book 5 builds a path relative to the assets (fileDir/prefix plus voiceId.mp3), and
            // other books build it under the FilePathUtils directory. For example, prefix "w" and
            // voiceId "12" end in "w12.mp3".
            val filePath = if (bookInfo != null && bookInfo!!.id == 5) {
                bookInfo?.fileDir + "/" + bookInfo?.wordPrefix + currentWord!!.voiceId + ".mp3"
            } else {
                val buildPath = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
                "$buildPath/${bookInfo?.wordPrefix}${currentWord!!.voiceId}.mp3"
            }
            playWordAudio(filePath)
        }
    }

    private fun saveUnitProgress() {
        // Progress is kept per book id (0 when no book) as a comma-separated list of "type/unit"
        // entries. For example, "1/1" plus finishing type 1 unit 2 becomes "1/1,1/2", and an entry
        // already present is not added again.
        val finishedUnit = testType.toString() + "/" + unitIndex
        val progressPref = PreferenceUtils.getUnitTestCount(this, if (bookInfo == null) 0 else bookInfo!!.id)
        if (!TextUtils.isEmpty(progressPref)) {
            val units = progressPref.split(",")
            if (!units.contains(finishedUnit)) {
                val newProgress = "$progressPref,$finishedUnit"
                PreferenceUtils.setUnitTestCount(this, newProgress, if (bookInfo == null) 0 else bookInfo!!.id)
            }
        } else {
            PreferenceUtils.setUnitTestCount(this, finishedUnit, if (bookInfo == null) 0 else bookInfo!!.id)
        }
    }

    private fun loadWordList() {
        // Opens the asset named by the book's word file; the parser keeps only the words of
        // unitIndex.
        val wordInputStream: InputStream? = resources.assets.open(bookInfo?.wordFile)
        wordList = UnitXmlParser.parseUnitWordsByUnit(wordInputStream, unitIndex.toString()) as ArrayList<UnitWordEntity>?
        if (CollectionUtils.isNotEmpty(wordList)) {
            totalCount = wordList?.size ?: 0
            updateProgressText()
            showQuestion()
        }
    }

    private fun loadBookInfo() {
        // Runs only when nothing was injected. It picks the book whose id equals the saved choice,
        // and when none matches, bookInfo stays null.
        if (bookInfo == null) {
            val root: ChangeCourseListEntity? = JsonAssetReader.loadFromAssets("books.json", this)
            val bookId: Int = PreferenceUtils.getChooseBook(context)
            if (root != null && CollectionUtils.isNotEmpty(root.list)) {
                for (book in root.list) {
                    if (book.id == bookId) {
                        bookInfo = book
                    }
                }
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Records a timestamp under the current book id, or 0, then pauses any audio still
        // playing.
        PreferenceUtils.setUnitTestTime(this, System.currentTimeMillis(), if (bookInfo == null) 0 else bookInfo!!.id)
        MediaManager.pause()
    }

    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }

    /**
     * Matching is done by exact voiceId against the split list. If a listed id has no word in the
     * pool, fewer than three distractors come out of the first loop.
     */
    private fun setupChoices(choiceIds: String) {
        if (TextUtils.isEmpty(choiceIds)) {
            return
        }
        choices.clear()
        val idArray = choiceIds.split(",")
        if (allUnitWords != null) {
            for (word in allUnitWords!!) {
                if (idArray.contains(word.voiceId)) {
                    choices.add(word)
                }
            }
        }
        // 干扰项不足三个时（词表里缺了某个单词），用本书其他单词补足
        allUnitWords?.shuffled()?.forEach {
            // The current word and words already picked are skipped, so the four options are four
            // different entries.
            if (choices.size < 3 && it.voiceId != currentWord?.voiceId && !choices.contains(it)) {
                choices.add(it)
            }
        }
        // Labels are written only with exactly three distractors. If more than three ids matched,
        // the first loop leaves more than three and this question keeps its old labels.
        if (CollectionUtils.isNotEmpty(choices) && choices.size == 3) {
            // The index ranges from 0 to 3, and insertion shifts later entries. For example, index
            // 1 gives [d0, correct, d1, d2], so B is the right answer.
            val correctIndex = Random().nextInt(4)
            if (currentWord != null) {
                choices.add(correctIndex, currentWord!!)
            }
            findViewById<TextView>(R.id.tv_a).text = "A.   " + choices[0].chinese
            findViewById<TextView>(R.id.tv_b).text = "B.   " + choices[1].chinese
            findViewById<TextView>(R.id.tv_c).text = "C.   " + choices[2].chinese
            findViewById<TextView>(R.id.tv_d).text = "D.   " + choices[3].chinese
        }
    }

    private fun playWordAudio(filePath: String) {
        // Book 5 plays its audio from the APK assets
        if (bookInfo != null && bookInfo!!.id == 5) {
            // The path from playVoice is relative to the assets here, so it is opened as an asset
            // descriptor.
            val descriptor = assets.openFd(filePath)
            if (descriptor != null) {
                startAudioPlayback(descriptor, filePath)
            }
        } else {
            // Other books pass no descriptor, only the file path built in playVoice.
            startAudioPlayback(null, filePath)
        }
    }

    private fun startAudioPlayback(descriptor: AssetFileDescriptor?, filePath: String) {
        // Both callbacks are empty, so nothing happens when playback is prepared or finishes.
        val preparedListener = NoOpPreparedListener()
        val completionListener = NoOpCompletionListener()
        MediaManager.play(descriptor, filePath, preparedListener, completionListener)
    }

    private fun updateProgressText() {
        // Shows progress such as "3/10" in the right part of the title bar.
        titleBar?.setRightText("$questionIndex/$totalCount")
    }

    private fun updateWrongCountTitle() {
        // The title shows the running wrong count; it is refreshed after each wrong pick and on
        // each new question.
        titleBar?.setTitleText(ResourceUtils.getFormattedString(R.string.unit_test_wrong_count, wrongCount))
    }

    /**
     * Empty prepared callback required by MediaManager.play.
     */
    private class NoOpPreparedListener : OnPreparedListener {
        override fun onPrepared(mediaPlayer: MediaPlayer) {}
    }

    /**
     * Empty completion callback required by MediaManager.play.
     */
    private class NoOpCompletionListener : OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer) {}
    }
}
