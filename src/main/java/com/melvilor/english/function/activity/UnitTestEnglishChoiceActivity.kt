/*
 * Runs a unit quiz in which an English word and its phonetic symbol are shown and the learner
 * picks the matching Chinese meaning from four options. initData resolves the book, either from
 * the field or from books.json plus the saved book choice, parses the chosen unit's words from the
 * book's word file and shows the first question. showChoices builds three distractors from the
 * word's test list, tops them up from allWords, and inserts the current word at a random slot.
 * Each option tap is accepted once per question through the answered flag, judges correctness by
 * comparing the displayed text and counts misses. The next button advances currentIndex; on the
 * last question it saves the unit record, opens the grade screen and finishes.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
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

class UnitTestEnglishChoiceActivity : BaseTitleActivity() {
    /**
     * Used as given when already set; only when it is still null does loadBookInfo look it up from
     * books.json.
     */
    @JvmField
    var bookInfo: BookInfoEntity ?=null
    /**
     * Pool for option building; when null no choices are collected, showChoices returns early and
     * the option views are not filled.
     */
    @JvmField
    var allWords:ArrayList<UnitWordEntity> ?= null
    /**
     * Words of the current unit, read with the 1-based currentIndex as position currentIndex - 1.
     */
    private var unitWords:ArrayList<UnitWordEntity> ?= null
    /**
     * Raised by at most one per question, because option taps are ignored once answered is true;
     * the grade screen gets totalCount - wrongCount as the correct count.
     */
    private var wrongCount = 0
    /**
     * Set from the unit's size in loadUnitWords and stays 0 when the unit has no words.
     */
    private var totalCount = 0
    private var currentWord:UnitWordEntity ?= null
    /**
     * Set by the first option tap and cleared only when the next button moves on; it gates both
     * further option taps and the next button.
     */
    private var answered = false
    @JvmField
    var unitNumber = 1
    @JvmField
    var testType = 1
    /**
     * After a complete showChoices, holds four words in display order A to D; it is cleared at the
     * start of each question.
     */
    private var choices:ArrayList<UnitWordEntity> = ArrayList()
    /**
     * 1-based position, so with 20 words the title runs from "1/20" and the quiz ends when it
     * equals 20.
     */
    private var currentIndex=1
    /**
     * Every book is checked, so if several share the chosen id the last one wins; with no match
     * bookInfo stays null.
     */
    private fun loadBookInfo(){
        if(bookInfo == null){
            val booksInfoData = JsonAssetReader.loadFromAssets("books.json", this)
            val bookId = PreferenceUtils.getChooseBook(context)
            if (booksInfoData != null && CollectionUtils.isNotEmpty(booksInfoData.list)) {
                for (bookInfo in booksInfoData.list) {
                    if (bookInfo.id == bookId) {
                        this.bookInfo = bookInfo
                    }
                }
            }
        }
    }
    /**
     * With a null or empty unit, neither the progress text nor any question is shown.
     */
    private fun loadUnitWords(){
        unitWords = UnitXmlParser.parseUnitWordsByUnit(resources.assets.open(bookInfo?.wordFile),unitNumber.toString()) as ArrayList<UnitWordEntity>?
        if(CollectionUtils.isNotEmpty(unitWords)){
            totalCount = unitWords?.size?:0
            updateProgressText()
            showQuestion()
        }
    }
    private fun isAnswered(): Boolean {
        return answered
    }

    /**
     * Keeps a comma-separated list of "testType/unitNumber" entries per book id, falling back to
     * id 0 without a book. Example: stored "1/1,1/2" plus record "1/3" becomes "1/1,1/2,1/3",
     * while saving "1/2" again leaves it unchanged.
     */
    private fun saveUnitRecord() {
        val records = PreferenceUtils.getUnitTestCount(this,bookInfo?.id?:0)
        val record = "${this.testType}/${this.unitNumber}"
        if (!TextUtils.isEmpty(records)) {
            val recordArray =
                records!!.split(",")
            // Matching is done on whole entries after splitting, so "1/1" does not match inside
            // "1/10".
            if (!recordArray.contains(record)) {
                val updatedRecords = "$records,$record"
                PreferenceUtils.setUnitTestCount(this, updatedRecords,bookInfo?.id?:0)
            }
        } else {
            PreferenceUtils.setUnitTestCount(this, record,bookInfo?.id?:0)
        }
    }

    /**
     * Past the end of the unit nothing changes; an empty test list means showChoices rebuilds no
     * options.
     */
    private fun showQuestion(){
        if(currentIndex>(unitWords?.size?:0)){
            return
        }
        currentWord = unitWords?.get(currentIndex-1)
        if(currentWord != null){
            findViewById<TextView>(R.id.tv_english)?.text = currentWord?.english
            findViewById<TextView>(R.id.tv_word_symbol)?.text = currentWord?.symbol
        }
        val test = currentWord?.test?:""
        showChoices(test)
    }
    /**
     * Shows position over total, e.g. "3/20", as the title bar's right text.
     */
    private fun updateProgressText() {
        titleBar?.setRightText("$currentIndex/$totalCount")
    }

    /**
     * Called at start and after each miss, so the title always reflects the current wrongCount.
     */
    private fun updateWrongTitle() {
        titleBar?.setTitleText(ResourceUtils.getFormattedString(R.string.unit_test_wrong_count, wrongCount))
    }

    override fun initData() {
        loadBookInfo()
        loadUnitWords()
    }

    /**
     * Media is released here, paused in releaseResources and resumed in onResume, so the shared
     * MediaManager follows this screen's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }
    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }
    /**
     * test holds comma-separated voiceIds; each word of allWords whose voiceId is listed is added,
     * in allWords order.
     */
    private fun showChoices(test:String){
        if(TextUtils.isEmpty(test)){
            return
        }
        choices.clear()
        val arrays = test.split(",")
        allWords?.forEach {
            if(arrays.contains(it.voiceId)){
                choices.add(it)
            }
        }

        // 干扰项不足三个时（词表里缺了某个单词），用本书其他单词补足
        allWords?.shuffled()?.forEach {
            // Top-up skips the current word and duplicates and stops at three distractors.
            if(choices.size < 3 && it.voiceId != currentWord?.voiceId && !choices.contains(it)){
                choices.add(it)
            }
        }
        // Proceeds only with exactly three distractors; if the test list alone matched four or
        // more words, nothing is displayed.
        if(!CollectionUtils.isNotEmpty(choices) || choices.size != 3){
            return
        }
        // nextInt(4) yields 0 to 3 and inserting shifts later entries; with index 1 the list
        // becomes distractor, word, distractor, distractor, so B is correct.
        val index = Random().nextInt(4)
        currentWord?.let {
            choices.add(index,it)
        }
        // The "A.   " style prefixes here must stay identical to the ones the option handlers
        // compare against, or every answer is judged wrong.
        findViewById<TextView>(R.id.tv_a)?.text = "A.   "+choices[0].chinese
        findViewById<TextView>(R.id.tv_b)?.text = "B.   "+choices[1].chinese
        findViewById<TextView>(R.id.tv_c)?.text = "C.   "+choices[2].chinese
        findViewById<TextView>(R.id.tv_d)?.text = "D.   "+choices[3].chinese

    }
    /**
     * For the book whose id is 5 the path is opened as an app asset and passed as a descriptor;
     * for other books only the path is handed to MediaManager.
     */
    private fun playAssetAudio(assetPath: String) {
        if(bookInfo?.id == 5){
            val descriptor = this@UnitTestEnglishChoiceActivity.assets.openFd(assetPath)
            if(descriptor != null){
                playDescriptor(descriptor,assetPath)
            }
        }else{
            playDescriptor(null,assetPath)
        }

    }

    /**
     * Both listeners are empty, so preparing or finishing playback triggers nothing in this
     * screen.
     */
    private fun playDescriptor(descriptor: AssetFileDescriptor?,assetPath: String){
        MediaManager.play(descriptor, assetPath, MediaPlayer.OnPreparedListener {
        }, MediaPlayer.OnCompletionListener {
        })
    }

    /**
     * wrongCount is still 0 here, so the title starts at zero misses; the next button and the four
     * options get solid backgrounds with radii 20 and 10.
     */
    override fun initStyle() {
        updateWrongTitle()
        setColorBg(R.color.color_1fb1ff,R.color.color_1fb1ff,findViewById<TextView>(R.id.tv_next_or_finish),20f)
        setColorBg(R.color.color_white,R.color.color_white,findViewById<TextView>(R.id.tv_a),10f)
        setColorBg(R.color.color_white,R.color.color_white,findViewById<TextView>(R.id.tv_b),10f)
        setColorBg(R.color.color_white,R.color.color_white,findViewById<TextView>(R.id.tv_c),10f)
        setColorBg(R.color.color_white,R.color.color_white,findViewById<TextView>(R.id.tv_d),10f)
    }

    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    override fun bindListeners() {
        // Unanswered questions only get a toast; the four result marks are hidden before either
        // finishing or loading the next question.
        ViewClickUtils.setThrottledClickListener(findViewById<TextView>(R.id.tv_next_or_finish)) clickWithInterval@{
            if (!isAnswered()) {
                showToast(ResourceUtils.getString(R.string.please_answer))
                return@clickWithInterval
            }
            findViewById<ImageView>(R.id.iv_a)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_b)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_c)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_d)?.visibility = View.INVISIBLE
            // On the last question the record is saved before the grade screen opens and the
            // activity finishes.
            if (currentIndex == totalCount) {
                findViewById<TextView>(R.id.tv_next_or_finish)?.text = "查看成绩"

                saveUnitRecord()
                // Arguments are total, correct and wrong; with 20 words and 3 misses this passes
                // 20, 17 and 3.
                Navigator.navigateUnitTestGrade(totalCount,totalCount - wrongCount,wrongCount,testType)
                finish()
            } else {
                // answered is reset before showQuestion so the new options accept a tap.
                answered = false
                currentIndex++
                showQuestion()
                findViewById<TextView>(R.id.tv_next_or_finish)?.text = ResourceUtils.getString(R.string.next_question)
                updateProgressText()
                updateWrongTitle()
            }

        }
        // Correctness is judged by text, so an option whose displayed meaning equals the current
        // word's meaning counts as right even if it is another word.
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_a)) click@ {
            if (isAnswered()) {
                return@click
            }
            findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
            val charSequence = findViewById<TextView>(R.id.tv_a)?.text.toString()
            if (charSequence == "A.   "+currentWord?.chinese) {
                findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                playSound("yes.mp3")
            } else {
                // A miss counts once, updates the title and plays the error sound.
                wrongCount++
                playSound("error.mp3")
                updateWrongTitle()
                findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_wrong)
                // Each pass checks B, C and D the same way and marks whichever shows the correct
                // meaning; repeating it once per choice gives the same result as a single pass.
                for (unitItemAnswerBean in choices) {
                    val charSequence = findViewById<TextView>(R.id.tv_b)?.text.toString()
                    if (charSequence == "B.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence2 = findViewById<TextView>(R.id.tv_c)?.text.toString()
                    if (charSequence2 == "C.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence3 = findViewById<TextView>(R.id.tv_d)?.text.toString()
                    if (charSequence3 == "D.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                }
            }
            // Locks this question so later taps on any option are ignored until the next button
            // runs.
            answered = true
        }
        // Same flow as option A, with B as the tapped option and A, C and D checked for the
        // correct meaning on a miss.
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_b)) click@{
            if (isAnswered()) {
                return@click
            }
            findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
            val charSequence = findViewById<TextView>(R.id.tv_b)?.text.toString()
            if (charSequence == "B.   "+currentWord?.chinese) {
                playSound("yes.mp3")
                findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
            } else {
                wrongCount++
                updateWrongTitle()
                playSound("error.mp3")
                findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_wrong)
                for (unitItemAnswerBean in choices) {
                    val charSequence = findViewById<TextView>(R.id.tv_a)?.text.toString()
                    if (charSequence == "A.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence2 = findViewById<TextView>(R.id.tv_c)?.text.toString()
                    if (charSequence2 == "C.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence3 = findViewById<TextView>(R.id.tv_d)?.text.toString()
                    if (charSequence3 == "D.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                }
            }
            answered = true
        }
        // Same flow as option A, with C as the tapped option and A, B and D checked on a miss.
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_c)) click@{
            if (isAnswered()) {
                return@click
            }
            findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
            val charSequence = findViewById<TextView>(R.id.tv_c)?.text.toString()
            if (charSequence == "C.   "+currentWord?.chinese) {
                playSound("yes.mp3")

                findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
            } else {
                wrongCount++
                updateWrongTitle()
                playSound("error.mp3")
                findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_wrong)
                for (unitItemAnswerBean in choices) {
                    val charSequence = findViewById<TextView>(R.id.tv_a)?.text.toString()
                    if (charSequence == "A.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence2 = findViewById<TextView>(R.id.tv_b)?.text.toString()
                    if (charSequence2 == "B.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence3 = findViewById<TextView>(R.id.tv_d)?.text.toString()
                    if (charSequence3 == "D.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                }
            }
            answered = true
        }
        // Same flow as option A, with D as the tapped option and A, B and C checked on a miss.
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_d)) click@{
            if (isAnswered()) {
                return@click
            }
            findViewById<ImageView>(R.id.iv_d)?.visibility = View.VISIBLE
            val charSequence = findViewById<TextView>(R.id.tv_d)?.text.toString()
            if (charSequence == "D.   "+currentWord?.chinese) {
                playSound("yes.mp3")
                findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_right)
            } else {
                wrongCount++
                updateWrongTitle()
                playSound("error.mp3")
                findViewById<ImageView>(R.id.iv_d)?.setBackgroundResource(R.drawable.ic_unit_test_wrong)
                for (unitItemAnswerBean in choices) {
                    val charSequence = findViewById<TextView>(R.id.tv_a)?.text.toString()
                    if (charSequence == "A.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_a)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_a)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence2 = findViewById<TextView>(R.id.tv_b)?.text.toString()
                    if (charSequence2 == "B.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_b)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_b)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                    val charSequence3 = findViewById<TextView>(R.id.tv_c)?.text.toString()
                    if (charSequence3 == "C.   "+currentWord?.chinese) {
                        findViewById<ImageView>(R.id.iv_c)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_c)?.setBackgroundResource(R.drawable.ic_unit_test_right)
                        continue
                    }
                }
            }
            answered = true
        }

        // Nothing plays before a question is shown, because currentWord is null until then.
        ViewClickUtils.setThrottledClickListener(findViewById<ImageView>(R.id.iv_pay)) {
            currentWord?.let {
                var fullVoicePath:String ?= null
                if(bookInfo?.id==5){
                    // For the book with id 5 the path is fileDir, then wordPrefix and voiceId plus
                    // ".mp3"; with prefix "w" and voiceId "12" the file name is "w12.mp3".
                    fullVoicePath = bookInfo?.fileDir+"/"+bookInfo?.wordPrefix+""+(currentWord?.voiceId)+".mp3"
                }else{
                    // Other books take their directory from FilePathUtils built from localPath and
                    // visitorName, with the same file name pattern.
                    val bookDir = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
                    fullVoicePath =bookDir+"/"+bookInfo?.wordPrefix+""+it.voiceId+".mp3"
                }
                playAssetAudio(fullVoicePath!!)
            }

        }
    }

    /**
     * Stores the current time under the book id (0 without a book) and pauses playback; the base
     * class work runs first.
     */
    override fun releaseResources() {
        super.releaseResources()
        val currentTimeMillis = System.currentTimeMillis()
        PreferenceUtils.setUnitTestTime(this,currentTimeMillis,bookInfo?.id?:0)
        MediaManager.pause()

    }

    /**
     * Supplies the layout that holds the word, symbol, four option rows, their marks and the next
     * button.
     */
    override fun getLayoutId(): Int = R.layout.activity_unit_test_english_choice

}
