/*
 * Shows one page of a course book as a full-screen background image, overlays tappable rectangles
 * read from the book's course file, and plays each rectangle's audio with its Chinese text. The
 * book comes from injection or from books.json, and the page index changes by swiping, by a new
 * intent or by auto-play. refreshPage drives each page change: it parses the entries for the page,
 * scales them into hit rectangles and overlay views, and loads the background image. playState,
 * curPlayPosition and hitRects are shared by the touch handler, the play/pause button and the
 * delayed auto-play runnable, which steps through rectangles after each clip ends.
 */
package com.melvilor.english.function.activity

import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.melvilor.english.R
import com.melvilor.english.base.BaseActivity
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.CourseDetailInfoEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.DisplayUtils
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.MainHandler
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.NumberUtils
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.UnitXmlParser
import com.melvilor.english.widget.CourseDetailChoosedPaintView
import com.melvilor.english.widget.CourseDetailDefaultPaintView
import com.melvilor.english.widget.dialog.UnitSettingDialog
import java.io.File

class CourseDetailActivity : BaseActivity() {
    @JvmField
    var bookInfo: BookInfoEntity? = null

    /**
     * Entries parsed for currentPage only; indexes into this list line up with hitRects, because
     * both are filled in the same order.
     */
    private var courseDetails: ArrayList<CourseDetailInfoEntity>? = null
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var moveX: Float = 0f
    private var moveY: Float = 0f
    /**
     * Restored into playState when auto-play is switched off.
     */
    private var savedPlayState: Int = 0
    /**
     * 1 (stateNormal) means auto-play is running, and then swipes and taps are ignored; 2
     * (stateFinished) also blocks them.
     */
    private var playState: Int = 0
    private var curPlayPosition: Int = 0
    private var isDragging: Boolean = false

    private var chosenPaintView: CourseDetailChoosedPaintView? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Ratios of screen size to the 650 by 1122 layout grid that course coordinates use; both stay
     * 0 until the first delayed measurement runs.
     */
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f
    @JvmField
    var currentPage: Int = 2
    @JvmField
    var totalPages: Int = 75
    private val stateNormal: Int = 1
    private val stateFinished: Int = 2
    private var playDelay = 3000L

    /**
     * Index of the rectangle hit by the last tap, set by hitTestRects.
     */
    private var curIndex = -1

    /**
     * Screen-space rectangles for the current page, rebuilt on every page change.
     */
    private var hitRects = ArrayList<RectF>()

    // One instance, so that a posted auto-play step can be removed again
    private val playRunnable = Runnable(createPlayRunnable())

    override fun getLayoutId(): Int {
        return R.layout.course_detail_activity
    }

    override fun initViews() {
        // intentionally empty
    }

    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    override fun initData() {
        // Order matters: bookInfo must be resolved before the learned-page record and the page
        // content, because both read its id, file and path fields.
        loadBookInfo()
        saveLearnedPage()
        refreshPage()
        setColorBg(
            R.color.color_90_00ff55,
            R.color.color_90_00ff55,
            findViewById(R.id.tv_chinese),
            8f,
        )
    }

    override fun bindListeners() {
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_back)) {
            finish()
        }

        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_unit_setting)) {
            UnitSettingDialog(this@CourseDetailActivity).show()
        }

        // Toggles auto-play: when running, it stops and drops any pending step; otherwise it
        // starts from the first rectangle, and each finished clip queues the next step.
        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_unit_pay_state)) {
            if (playState == stateNormal) {
                playState = savedPlayState
                handler.removeCallbacks(playRunnable)
            } else if (hitRects.isNotEmpty()) {
                playState = stateNormal
                curPlayPosition = 0
                courseDetails?.also {
                    val hitRect = hitRects[curPlayPosition]
                    showChosenRect(hitRect)
                    refreshMarkedBtn(it, curPlayPosition)
                }
            }
        }

        ViewClickUtils.setThrottledClickListener(findViewById<ConstraintLayout>(R.id.cl_unit_contents)) {
            Navigator.navigateUnitContents(totalPages)
        }

        // Distinguishes swipes from taps, and the touch is used only while auto-play is off.
        findViewById<ConstraintLayout>(R.id.cl_content)?.setOnTouchListener { v, event ->
            val eventAction = event?.action
            if (eventAction == MotionEvent.ACTION_DOWN) {
                downX = event.x
                downY = event.y
                // Reset on every DOWN so a tap is not mistaken for the end of an earlier drag.
                isDragging = false
            } else if (eventAction == MotionEvent.ACTION_MOVE) {
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                moveX = event.x
                moveY = event.y
                if (!isDragging) {
                    // Once the system touch slop is exceeded the gesture stays a drag until the
                    // next DOWN.
                    isDragging =
                        Math.abs(downX - event.x) > touchSlop || Math.abs(downY - event.y) > touchSlop
                }
            } else if (eventAction == MotionEvent.ACTION_UP) {
                // The swipe direction is judged from the last MOVE position with a fixed 25-pixel
                // threshold; horizontal movement is checked first. Example: down at x=300, last
                // move at x=200 gives -100, so nextPage runs.
                val touchSlop = 25
                if (playState != stateNormal && playState != stateFinished) {
                    if (isDragging) { // 滑动
                        if (moveX - downX > 0 && Math.abs(moveX - downX) > touchSlop) {
                            previousPage()
                        } else if (moveX - downX < 0 && Math.abs(moveX - downX) > touchSlop) {
                            nextPage()
                        } else if (moveY - downY > 0 && Math.abs(moveY - downY) > touchSlop) {
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > touchSlop) {
                        }
                    } else { //点击
                        if (hitTestRects(event.x, event.y)) {
                            courseDetails?.also {
                                val hitRect = hitRects[curIndex]
                                showChosenRect(hitRect)
                                refreshMarkedBtn(it, curIndex)
                            }
                        }
                    }
                }
            }
            // Returning false leaves the event to the view's own handling; MOVE and UP reach this
            // listener only if that handling consumes the DOWN.
            false
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        MediaManager.pause()
    }

    override fun initStatusBar() {
        setStatusBarTransparent()
    }

    /**
     * Keeps a comma-separated list of visited pages per book id. Example: stored "2,3" with
     * currentPage 4 becomes "2,3,4"; with currentPage 3 it stays unchanged; an empty value becomes
     * "4".
     */
    private fun saveLearnedPage() {
        var learnedPages = PreferenceUtils.getLearnTxtPage(this, bookInfo?.id ?: 0)
        if (!TextUtils.isEmpty(learnedPages)) {
            // Splitting and comparing whole tokens keeps page 1 from matching inside "12".
            if (learnedPages.split(",").contains("$currentPage")) {
                return
            }
            learnedPages = "$learnedPages,${currentPage}"
            PreferenceUtils.setLearnTxtPage(this, learnedPages, bookInfo?.id ?: 0)
        } else {
            learnedPages = currentPage.toString()
            PreferenceUtils.setLearnTxtPage(this, learnedPages, bookInfo?.id ?: 0)
        }
    }

    private fun refreshPage() {
        loadCourseDetails()
        buildHitRectsWhenReady()
        loadBackground()
    }

    /**
     * Opens the book's course file from assets and keeps only the entries the parser returns for
     * the page number given as text.
     */
    private fun loadCourseDetails() {
        courseDetails = UnitXmlParser.parseCourseDetails(
            resources.assets.open(bookInfo?.courseFile),
            "$currentPage"
        ) as ArrayList<CourseDetailInfoEntity>?
    }

    /**
     * Screen size is read once, 200 ms after the first page load; later page changes reuse the
     * stored size and scale.
     */
    private fun buildHitRectsWhenReady() {
        if (screenWidth != 0 && screenHeight != 0) {
            buildHitRects()
        } else {
            MainHandler.getHandler().postDelayed({
                screenWidth = DisplayUtils.getScreenWidth(context)
                screenHeight = DisplayUtils.getRealScreenHeight(context)
                scaleX = NumberUtils.divideToTwoDecimals(screenWidth.toFloat(), 650.00f)
                scaleY = NumberUtils.divideToTwoDecimals(screenHeight.toFloat(), 1122.00f)
                buildHitRects()
            }, 200)
        }
    }

    /**
     * Example: on a 1300 by 2244 screen the scale is 2 and 2, so an entry at x=100, y=50, width
     * 40, height 30 becomes the rectangle from 200,100 to 280,160.
     */
    private fun buildHitRects() {
        hitRects.clear()
        courseDetails?.forEach { courseDetail ->
            if ((courseDetail.page ?: 0) == currentPage) {
                RectF(
                    NumberUtils.multiplyFloat(courseDetail.x, scaleX),
                    NumberUtils.multiplyFloat(courseDetail.y, scaleY),
                    NumberUtils.multiplyFloat(courseDetail.x + courseDetail.width, scaleX),
                    NumberUtils.multiplyFloat(courseDetail.y + courseDetail.height, scaleY)
                ).also {
                    hitRects.add(it)
                    // Each rectangle also gets a default outline view in fl_point, so the overlay
                    // holds one view per hit rectangle plus at most one highlight.
                    addDefaultRect(it)
                }
            }
        }
    }

    /**
     * A single highlight view is reused: it is detached first so that adding it again never leaves
     * two copies, and also because it may still be attached from before.
     */
    private fun showChosenRect(rectF: RectF) {
        findViewById<FrameLayout>(R.id.fl_point).removeView(chosenPaintView)
        if (chosenPaintView == null) {
            chosenPaintView = CourseDetailChoosedPaintView(this)
        }
        chosenPaintView?.setRect(rectF.left, rectF.top, rectF.right, rectF.bottom)
        findViewById<FrameLayout>(R.id.fl_point).addView(chosenPaintView)
    }

    private fun addDefaultRect(rectF: RectF) {
        val defaultPaintView = CourseDetailDefaultPaintView(this)
        defaultPaintView.setRect(rectF.left, rectF.top, rectF.right, rectF.bottom)
        findViewById<FrameLayout>(R.id.fl_point).addView(defaultPaintView)
    }

    /**
     * Book id 5 uses bundled drawables named prefix plus page number and skips the image when no
     * drawable matches; other books load a .webp file from their local download folder.
     */
    private fun loadBackground() {
        bookInfo?.also { bookInfo ->
            if (bookInfo.id == 5) {
                val drawableId = getDrawableId("${bookInfo.imagePrefix}${currentPage}")
                if (drawableId != 0) {
                    findViewById<ImageView>(R.id.iv_course_bg)?.setBackgroundResource(drawableId)
                }
            } else {
                findViewById<ImageView>(R.id.iv_course_bg)?.setImageURI(
                    Uri.fromFile(
                        File("${FilePathUtils.buildFilePath(bookInfo.localPath, bookInfo.visitorName)}/${bookInfo.imagePrefix}${currentPage}.webp"),
                    ),
                )
            }
        }
    }

    /**
     * Shows the entry's Chinese text and plays the clip named after its btnid, taken from fileDir
     * for book 5 and from the local download folder otherwise.
     */
    private fun refreshMarkedBtn(courseDetails: java.util.ArrayList<CourseDetailInfoEntity>, position: Int) {
        findViewById<TextView>(R.id.tv_chinese)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_chinese)?.text = courseDetails[position].chinese
        playAudio(
            when (bookInfo?.id) {
                5 -> {
                    "${bookInfo?.fileDir}/${courseDetails[position].btnid}.mp3"
                }
                else -> {
                    "${FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)}/${courseDetails[position].btnid}.mp3"
                }
            },
        )
    }

    /**
     * For book 5 the path is opened as an asset descriptor; other books pass only the file path.
     */
    private fun playAudio(assetFilePath: String) {
        when (bookInfo?.id) {
            5 -> {
                assets.openFd(assetFilePath)?.also { assetFileDescriptor ->
                    playAudioFile(assetFileDescriptor, assetFilePath)
                }
            }
            else -> {
                playAudioFile(null, assetFilePath)
            }
        }
    }

    /**
     * The second callback queues the next auto-play step after playDelay (3 seconds), only while
     * auto-play is still on when the clip ends.
     */
    private fun playAudioFile(assetFileDescriptor: AssetFileDescriptor?, assetPath: String) {
        MediaManager.play(assetFileDescriptor, assetPath, MediaPlayer.OnPreparedListener { },
            {
                if (playState == stateNormal) {
                    handler.postDelayed(
                        playRunnable, playDelay,
                    )
                }
            })
    }

    private fun createPlayRunnable(): () -> Unit {
        return {
            // Stops at the last rectangle; it does not wrap around or change page.
            if (curPlayPosition != hitRects.size - 1) {
                curPlayPosition++
                courseDetails?.let { courseDetails ->
                    val hitRect = hitRects[curPlayPosition]
                    showChosenRect(hitRect)
                    refreshMarkedBtn(
                        courseDetails,
                        curPlayPosition,
                    )
                }
            }
        }
    }

    private fun setStatusBarTransparent() {
        statusBar = ImmersionBar.with(this)
        statusBar.apply {
            statusBarDarkFont(true, 0.2f)
            fullScreen(true)
            init()
        }
        statusBar.statusBarColor(R.color.transparent)
    }

    /**
     * Overlay views are cleared before refreshPage adds the new page's rectangles; the page falls
     * back to 2 when the intent has no "page" extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<FrameLayout>(R.id.fl_point)?.removeAllViews()
        intent?.let { currentPage = it.getIntExtra("page", 2) }
        MediaManager.release()
        refreshPage()
        saveLearnedPage()
    }

    override fun onPause() {
        super.onPause()
        val currTime = System.currentTimeMillis()
        // Records when the book was last studied, keyed by book id (0 when no book is set).
        PreferenceUtils.setLearnTxtTime(this, currTime, bookInfo?.id ?: 0)
    }

    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued auto-play step so it cannot run after the activity is gone.
        handler.removeCallbacks(playRunnable)
        MediaManager.release()
    }

    /**
     * Returns the first rectangle in list order that contains the point and stores its index in
     * curIndex; overlapping rectangles resolve to the earlier one.
     */
    private fun hitTestRects(x: Float, y: Float): Boolean {
        hitRects.forEachIndexed { index: Int, rect: RectF ->
            if (rect.contains(x, y)) {
                curIndex = index
                return true
            }
        }
        return false
    }

    private fun getDrawableId(imgName: String): Int {
        // Returns 0 when no drawable of that name exists, which loadBackground checks.
        return resources.getIdentifier(imgName, "drawable", baseContext.packageName)
    }

    private fun nextPage() {
        if (!hasNextPage()) {
            return
        }
        // The page is advanced before saving, so the new page is the one recorded.
        currentPage += 1
        saveLearnedPage()
        MediaManager.stop()
        findViewById<TextView>(R.id.tv_chinese)?.visibility = View.INVISIBLE
        // Removing all overlay views also detaches the highlight, which stays cached in
        // chosenPaintView.
        findViewById<FrameLayout>(R.id.fl_point)?.removeAllViews()
        refreshPage()
    }

    private fun previousPage() {
        if (!hasPreviousPage()) {
            return
        }
        // Unlike nextPage, going back does not add the page to the learned list.
        MediaManager.stop()
        findViewById<TextView>(R.id.tv_chinese)?.visibility = View.INVISIBLE
        currentPage -= 1
        findViewById<FrameLayout>(R.id.fl_point)?.removeAllViews()
        refreshPage()
    }

    private fun hasNextPage(): Boolean {
        return currentPage != totalPages
    }

    private fun hasPreviousPage(): Boolean {
        return currentPage != 2
    }

    /**
     * Used only when no book was injected; it scans books.json for the id stored as the chosen
     * book, and if several entries share that id the last one wins.
     */
    private fun loadBookInfo() {
        if (bookInfo == null) {
            val bookList = JsonAssetReader.loadFromAssets("books.json", this)
            val selectedBookId = PreferenceUtils.getChooseBook(context)
            if (bookList != null && CollectionUtils.isNotEmpty(bookList.list)) {
                for (book in bookList.list) {
                    if (book.id == selectedBookId) {
                        bookInfo = book
                    }
                }
            }
        }
    }
}
