/*
 * Shows one unit's phrases from a book, lets the user switch units through a collapsible list, and
 * plays a phrase's mp3 when it is tapped. The book comes from the injected "bookInfo" extra, or,
 * if that is still null when initData runs, from books.json matched against the stored chosen book
 * id. initData then shows unit 1 and builds the unit list from the book's unitCatalog asset. A tap
 * highlights the phrase, adds its voiceId to a per-book learned record in preferences, builds an
 * audio path and hands it to MediaManager. MediaManager is resumed in onResume, paused in
 * releaseResources and released in onDestroy.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.base.BaseRecyclerAdapter
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.function.adapter.UnitDialogAdapter
import com.melvilor.english.function.adapter.UnitPhrasesAdapter
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.UnitContentsEntity
import com.melvilor.english.function.entity.UnitPhrasesEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser

class UnitPhrasesActivity : BaseTitleActivity() {
    @JvmField
    var bookInfo: BookInfoEntity? = null

    private var unitDialogAdapter: UnitDialogAdapter? = null
    private var phrasesAdapter = UnitPhrasesAdapter()
    /**
     * Tracks whether rv_unit is open; the header click flips it and picking a unit sets it back to
     * false, so the arrow icon and visibility stay in step.
     */
    private var unitListExpanded = false
    /**
     * Unit number currently on screen, starting at 1, compared in the unit listener to skip
     * reparsing the same unit.
     */
    private var selectedUnit = 1
    private var unitContents: List<UnitContentsEntity> = ArrayList()
    /**
     * Mirror of the adapter's rows, indexed by the click position to find the tapped phrase.
     */
    private var phrasesList = ArrayList<UnitPhrasesEntity>()

    override fun initViews() {
        ARouterHelper.inject(this)
        titleBar.setLeftImage(R.drawable.ic_back_black, View.OnClickListener { finish() })
        titleBar.setViewLineVisible(View.GONE)
        titleBar.setTitleText(ResourceUtils.getString(R.string.unit_phrases_title))
        val llChooseUnit = findViewById<LinearLayout>(R.id.ll_choose_unit)
        // The 400 ms throttle stops a quick double tap from opening and closing the list at once.
        ViewClickUtils.setThrottledClickListenerWithInterval(llChooseUnit, 400) { view ->
            unitListExpanded = !unitListExpanded
            if (unitListExpanded) {
                findViewById<TextView>(R.id.tv_choose_unit)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
                findViewById<RecyclerView>(R.id.rv_unit)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_choose_unit)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                findViewById<RecyclerView>(R.id.rv_unit)?.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_phrases
    }

    override fun initData() {
        loadBookInfo()
        resetToFirstUnit()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }

    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }

    override fun bindListeners() {
        val rvUnitContents = findViewById<RecyclerView>(R.id.rv_unit_contents)
        rvUnitContents.layoutManager = LinearLayoutManager(rvUnitContents.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvUnitContents.adapter = phrasesAdapter
        phrasesAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(view: RecyclerView, itemView: View, position: Int) {
                val entity = phrasesList[position]
                phrasesAdapter.setChooseVoiceId(entity.voiceId)
                // The phrase is recorded before playback starts, so a tap counts as learned
                // whether or not the audio plays.
                recordLearnedPhrase(entity.voiceId)
                // Book id 5 builds an asset path under fileDir, e.g. wordPrefix "p" and voiceId
                // "12" give fileDir/p12.mp3; other books get a directory from localPath and
                // visitorName.
                val path = if (bookInfo?.id == 5) {
                    "${bookInfo?.fileDir}/${bookInfo?.wordPrefix}${entity.voiceId}.mp3"
                } else {
                    val basePath = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
                    "$basePath/${bookInfo?.wordPrefix}${entity.voiceId}.mp3"
                }
                playAudio(path)
            }
        })
    }

    private fun loadBookInfo() {
        // The fallback runs only when no book arrived through the intent.
        if (bookInfo == null) {
            val changeCourseList = JsonAssetReader.loadFromAssets("books.json", this)
            val chooseId = PreferenceUtils.getChooseBook(getContext())
            if (changeCourseList != null && CollectionUtils.isNotEmpty(changeCourseList.list)) {
                // The loop does not break, so if several books share the chosen id the last one
                // wins; if none match, bookInfo stays null.
                for (book in changeCourseList.list) {
                    if (book.id == chooseId) {
                        bookInfo = book
                    }
                }
            }
        }
    }

    private fun resetToFirstUnit() {
        selectedUnit = 1
        // Unit 1 is parsed directly, not through the unit list, so phrases still load when the
        // catalog is empty.
        loadPhrases(1)
        loadUnitContents()
    }

    private fun loadUnitContents() {
        val data = UnitXmlParser.parseUnitContents(ResourceUtils.getResources().assets.open(bookInfo?.unitCatalog))
        unitContents = data
        // With an empty catalog the header text, layout manager and unit adapter are never set.
        if (CollectionUtils.isNotEmpty(unitContents)) {
            unitContents.getOrNull(0)?.let {
                findViewById<TextView>(R.id.tv_choose_unit)?.text = it.unitName
            }
            findViewById<RecyclerView>(R.id.rv_unit)?.layoutManager = LinearLayoutManager(getContext())
            unitDialogAdapter = UnitDialogAdapter().apply {
                setListener(object : UnitDialogAdapter.UnitSelectListener {
                    override fun onUnitSelected(unitId: Int, unitName: String) {
                        // Picking the unit already shown only closes the list, with no reparse.
                        if (selectedUnit != unitId) {
                            selectedUnit = unitId
                            loadPhrases(unitId)
                        }
                        findViewById<TextView>(R.id.tv_choose_unit)?.text = unitName
                        findViewById<RecyclerView>(R.id.rv_unit)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_choose_unit)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                        unitListExpanded = false
                    }
                })
            }
            findViewById<RecyclerView>(R.id.rv_unit)?.adapter = unitDialogAdapter
            unitDialogAdapter?.setData(unitContents)
        }
    }

    private fun loadPhrases(unit: Int) {
        val data = UnitXmlParser.parseUnitPhrases(resources.assets.open(bookInfo?.wordFile), unit.toString())
        // A null result leaves the previous unit's phrases on screen and in phrasesList.
        if (data != null) {
            phrasesList.clear()
            phrasesList.addAll(data)
            phrasesAdapter.setData(data)
        }
    }

    private fun playAudio(path: String) {
        // Book 5 plays its audio from the app assets, the others from a file path
        if (bookInfo?.id == 5) {
            // For book 5 the path is opened as an asset descriptor; the other books pass the path
            // alone and a null descriptor.
            assets.openFd(path)?.let {
                playMedia(it, path)
            }
        } else {
            playMedia(null, path)
        }
    }

    private fun playMedia(afd: AssetFileDescriptor?, path: String?) {
        MediaManager.play(
            afd,
            path,
            MediaPlayer.OnPreparedListener { },
            MediaPlayer.OnCompletionListener {
                // When playback completes, clearing the chosen voiceId removes the highlight set
                // in the click handler.
                phrasesAdapter.setChooseVoiceId("")
            }
        )
    }

    private fun recordLearnedPhrase(voiceId: String?) {
        // The record is a comma-separated list of voiceIds kept per book id, using 0 when there is
        // no book; e.g. "3,7" plus voiceId 9 becomes "3,7,9", while 7 is skipped as a duplicate,
        // and an empty record stores the voiceId alone.
        val record = PreferenceUtils.getPhrasesLearnCount(this, bookInfo?.id ?: 0)
        if (!TextUtils.isEmpty(record)) {
            val parts = record.split(",")
            if (!parts.contains(voiceId)) {
                val updated = "$record,$voiceId"
                PreferenceUtils.setPhrasesLearnCount(this, updated, bookInfo?.id ?: 0)
            }
        } else {
            PreferenceUtils.setPhrasesLearnCount(this, voiceId, bookInfo?.id ?: 0)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Stores the current time in milliseconds under this book's id, then pauses playback;
        // onResume resumes it.
        PreferenceUtils.setPhrasesTime(this, System.currentTimeMillis(), bookInfo?.id ?: 0)
        MediaManager.pause()
    }

    override fun initStyle() {
        setColorBg(
            R.color.color_white,
            R.color.color_white,
            findViewById<RecyclerView>(R.id.rv_unit_contents),
            10f
        )
    }
}
