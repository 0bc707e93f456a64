/*
 * Shows the words of one unit of a book, lets the user switch units from a collapsible list, and
 * plays a word's audio when it is tapped. initData settles bookInfo first, using the routed
 * argument or else the stored book choice found in books.json. It then loads unit 1's words and
 * the unit catalog from asset XML files. wordList and wordAdapter are kept filled with the same
 * list, so a tapped position maps straight to its word. The lifecycle callbacks pause, resume and
 * release the shared MediaManager, and store a timestamp under the book's id.
 */
package com.melvilor.english.function.activity

import android.content.res.AssetFileDescriptor
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melvilor.english.R
import com.melvilor.english.base.BaseRecyclerAdapter
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.function.adapter.UnitDialogAdapter
import com.melvilor.english.function.adapter.UnitWordAdapter
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.UnitContentsEntity
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.MediaManager
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser
import kotlinx.android.synthetic.main.activity_unit_word.*

/**
 * 单元单词
 */
class UnitWordActivity : BaseTitleActivity() {
    private var unitListVisible: Boolean = false
    private var unitDialogAdapter: UnitDialogAdapter? = null
    private var unitContents: MutableList<UnitContentsEntity> = mutableListOf()
    private var wordAdapter: UnitWordAdapter = UnitWordAdapter()
    // Must hold the same items, in the same order, as wordAdapter, because the click handler
    // indexes it with the adapter position.
    private var wordList:ArrayList<UnitWordEntity> = arrayListOf()
    // Unit numbers start at 1; this is compared with the catalog listener's argument so that
    // picking the current unit again does not re-parse it.
    private var selectedUnit = 1

    @JvmField
    @Autowired(name = "bookInfo")
    var bookInfo: BookInfoEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_unit_word
    }

    override fun initViews() {
        rv_unit_contents.layoutManager = LinearLayoutManager(rv_unit_contents.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_unit_contents.adapter = wordAdapter
        wordAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                val word = wordList[position]
                rv_unit_contents?.smoothScrollToPosition(position)
                wordAdapter.setChooseVoiceId(word.voiceId)
                saveLearnedWord(word.voiceId)
                // 书 5 的音频在 assets 中，其他书的音频在本地下载目录中
                val voicePath = if (bookInfo?.id == 5) {
                    (bookInfo?.fileDir + "/" + bookInfo?.wordPrefix + word.voiceId + ".mp3")
                } else {
                    val bookDir = FilePathUtils.buildFilePath(bookInfo?.localPath, bookInfo?.visitorName)
                    (bookDir + "/" + bookInfo?.wordPrefix + word.voiceId + ".mp3")
                }
                playAudio(voicePath)
            }
        })
    }

    override fun initStyle() {
        setColorBg(R.color.color_white, R.color.color_white, rv_unit_contents, 10F)
    }

    override fun initTitleBar() {
        // Fills bookInfo from the route extras; loadBookInfo only searches books.json when
        // bookInfo is still null after this.
        ARouterHelper.inject(this)
        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setViewLineVisible(View.GONE)
        titleBar.setTitleText(ResourceUtils.getString(R.string.unit_word_title))

        // The 400 ms throttle drops rapid repeat taps, so one burst of taps cannot flip the list
        // open and shut again.
        ViewClickUtils.setThrottledClickListenerWithInterval(ll_choose_unit, 400) {
            unitListVisible = !unitListVisible
            if (unitListVisible) {
                tv_choose_unit?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
                rv_unit?.visibility = View.VISIBLE
            } else {
                tv_choose_unit?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                rv_unit?.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        loadBookInfo()
        selectFirstUnit()
    }

    // Learned words are stored per book as one comma-joined string of voice ids, under book id 0
    // when bookInfo is null. Example: stored "3,7" plus "9" becomes "3,7,9", while "7" leaves it
    // unchanged.
    private fun saveLearnedWord(word:String){
        val wordIds = PreferenceUtils.getWordLearCount(this,bookInfo?.id?:0);

        // 使用 TextUtils.isEmpty 来检查 wordIds 是否为空
        if (!TextUtils.isEmpty(wordIds)) {
            // 如果不为空，则追加新的单词
            val wordIdsArray = wordIds.split(",");
            // The exact-match check on the split parts keeps duplicates out; a substring test
            // would wrongly treat "1" as present in "12".
            if(!wordIdsArray.contains(word)){
                val newWordIds: String = wordIds + "," + word
                PreferenceUtils.setWordLearCount(this,newWordIds,bookInfo?.id?:0);
            }
        } else {
            // 如果为空，则直接使用新的单词
            PreferenceUtils.setWordLearCount(this,word,bookInfo?.id?:0);
        }
    }

    private fun selectFirstUnit() {
        selectedUnit = 1
        // The words are loaded before the catalog, and the catalog then sets the unit label to the
        // first entry's name.
        loadUnitWords(selectedUnit)
        loadUnitCatalog()
    }

    private fun loadBookInfo() {
        if (this.bookInfo == null) {
            val bookInfoList = JsonAssetReader.loadFromAssets("books.json", this)
            val bookId = PreferenceUtils.getChooseBook(this.context)

            if (bookInfoList != null && CollectionUtils.isNotEmpty(bookInfoList.list)) {
                // The loop does not break, so if several entries share the chosen id, the last one
                // wins.
                for (bookInfo in bookInfoList.list) {
                    if (bookInfo.id == bookId) {
                        this.bookInfo = bookInfo
                    }
                }
            }
        }
    }

    private fun loadUnitCatalog() {
        val am = ResourceUtils.getResources().assets
        unitContents = UnitXmlParser.parseUnitContents(am.open(bookInfo?.unitCatalog))
        if (CollectionUtils.isNotEmpty(unitContents)) {
            val data = unitContents[0]
            data?.let {
                tv_choose_unit?.text = it.unitName
            }

            rv_unit?.layoutManager = LinearLayoutManager(this.context)
            unitDialogAdapter = UnitDialogAdapter()
            unitDialogAdapter?.setListener(object : UnitDialogAdapter.UnitSelectListener {
                override fun onUnitSelected(unit: Int, unitName: String) {
                    // Selecting a unit always collapses the list and resets the arrow and flag,
                    // but it reloads words only when the unit changed.
                    if (selectedUnit != unit) {
                        selectedUnit = unit
                        loadUnitWords(selectedUnit)
                    }
                    tv_choose_unit?.text = unitName
                    rv_unit?.visibility = View.GONE
                    tv_choose_unit?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                    unitListVisible = false
                }
            })
            rv_unit?.adapter = unitDialogAdapter
            unitDialogAdapter?.setData(unitContents)
        }
    }
    private fun loadUnitWords(unit: Int) {
        val am = resources.assets
        val list: ArrayList<UnitWordEntity>? = UnitXmlParser.parseUnitWordsByUnit(am.open(bookInfo?.wordFile), unit.toString()) as ArrayList<UnitWordEntity>?
        list?.let {
            wordList.clear()
            wordList.addAll(it)
            wordAdapter.setData(it)
            // Scrolls back to the top so a newly chosen unit starts at its first word.
            rv_unit_contents?.smoothScrollToPosition(0)
        }
    }

    private fun playAudio(voicePath: String) {
        // Book 5 is played through an asset file descriptor; other books pass a null descriptor
        // and the built path instead.
        if (bookInfo?.id == 5) {
            val afd = assets.openFd(voicePath)
            afd?.let { playFromDescriptor(it, voicePath) }
        } else {
            playFromDescriptor(null, voicePath)
        }
    }
    private fun playFromDescriptor(
        afd: AssetFileDescriptor?, path: String?
    ) {
        // The trailing lambda sets the adapter's chosen voice id to "", replacing the id that was
        // set when the word was tapped.
        MediaManager.play(afd, path, NoOpPreparedListener) {
            wordAdapter.setChooseVoiceId("")
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Records when the user left this screen, keyed by book id, or by 0 when no book is
        // resolved.
        val currentTime = System.currentTimeMillis()
        PreferenceUtils.setWordTime(this, currentTime, bookInfo?.id ?: 0)
        //处理音频
        MediaManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is only paused in releaseResources; it is released here, once the activity is
        // destroyed.
        MediaManager.release()
    }

    override fun onResume() {
        super.onResume()
        MediaManager.resume()
    }
}
