/*
 * Lets the learner pick a textbook unit and start one of four word tests for it. The book comes
 * from the route's bookInfo extra or, failing that, from books.json matched against the stored
 * book choice. Its unitCatalog and wordFile assets are then parsed into the unit list and the word
 * list. A collapsible unit list keeps the chosen unit in selectedUnit. Each test card, and each
 * UnitTestResultEvent posted from the grade screen, passes the book, words and unit to the
 * matching Navigator call.
 */
package com.melvilor.english.function.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvilor.english.R
import com.melvilor.english.event.UnitTestResultEvent
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.core.eventbus.EventBusHelper
import com.melvilor.english.function.adapter.UnitDialogAdapter
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.ChangeCourseListEntity
import com.melvilor.english.function.entity.UnitContentsEntity
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 单元测试
 */
class UnitTestActivity : BaseTitleActivity() {

    /**
     * The generated ARouter injector sets this directly from the bookInfo extra; if it is still
     * null, the book must be looked up locally.
     */
    @JvmField
    var bookInfo: BookInfoEntity? = null
    /**
     * Mirrors whether rv_unit is visible; the header click and the unit-selection callback must
     * both keep it in step with the arrow icon.
     */
    private var isUnitListShown = false
    private var unitAdapter: UnitDialogAdapter? = null
    private var unitContents: List<UnitContentsEntity> = ArrayList()
    /**
     * Unit id handed to every test; it starts at 1 and changes only when a unit is picked from the
     * list.
     */
    private var selectedUnit: Int = 1
    /**
     * loadWordList replaces this list wholesale; it is passed to every test except word spelling.
     */
    private var wordList: ArrayList<UnitWordEntity> = ArrayList()

    /**
     * Test type codes passed to the test screens as test_type and echoed back by
     * UnitTestResultEvent.
     */
    companion object {
        const val ENGLISH_CHOICE = 1
        const val LISTEN_DISTINGUISHING = 2
        const val CHINESE_CHOICE = 3
        const val WORD_SPELLING = 4
    }


    // 加载数据
    private fun loadData() {
        // Both steps read asset names from bookInfo, so loadBookInfo has to run first, as it does
        // in initData.
        loadWordList()
        setupUnitList()
    }

    // 读取书籍信息
    private fun loadBookInfo() {
        // Falls back to assets only when injection supplied nothing; if no entry matches the
        // stored id, bookInfo stays null.
        if (bookInfo == null) {
            val changeLists =
                JsonAssetReader.loadFromAssets("books.json", this)
            val localBookId = PreferenceUtils.getChooseBook(getContext())
            if (changeLists != null && CollectionUtils.isNotEmpty(changeLists.list)) {
                // forEach does not stop at a match, so when ids are duplicated the last matching
                // entry wins.
                changeLists.list.forEach() {
                    if (it.id == localBookId) {
                        bookInfo = it
                    }
                }
            }
        }
    }

    private fun setupUnitList() {
        val res = ResourceUtils.getResources()
        val assetManager = res.assets
        this.unitContents = UnitXmlParser.parseUnitContents(assetManager.open(bookInfo?.unitCatalog))

        // An empty catalog leaves the adapter unset, the header text unchanged and the list empty.
        if (CollectionUtils.isNotEmpty(this.unitContents)) {
            val firstUnit: UnitContentsEntity? = this.unitContents[0]
            if (firstUnit != null) {
                findViewById<TextView>(R.id.tv_choose_unit)?.let {
                    it.text = firstUnit.unitName
                }
            }
            findViewById<RecyclerView>(R.id.rv_unit)?.let {
                it.layoutManager = LinearLayoutManager(getContext())
            }
            unitAdapter = UnitDialogAdapter()
            unitAdapter?.setListener(object : UnitDialogAdapter.UnitSelectListener {
                override fun onUnitSelected(unitId: Int, unitName: String) {
                    // Picking the unit that is already selected still collapses the list below.
                    if (selectedUnit != unitId) {
                        selectedUnit = unitId
                    }
                    // 切换标题
                    findViewById<TextView>(R.id.tv_choose_unit)?.let {
                        it.text = unitName
                    }
                    findViewById<RecyclerView>(R.id.rv_unit)?.let {
                        it.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_choose_unit)?.let {
                        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                    }
                    isUnitListShown = false
                }
            })
            findViewById<RecyclerView>(R.id.rv_unit)?.let {
                it.adapter = unitAdapter
            }
            unitAdapter?.setData(this.unitContents)
        }
    }

    private fun loadWordList() {
        val assetManager = resources.assets
        val resList = UnitXmlParser.parseUnitWords(assetManager.open(bookInfo?.wordFile))
        wordList = resList as ArrayList<UnitWordEntity>
    }

    override fun initStyle() {
        setColorBg(R.color.color_white, R.color.color_white,
            findViewById(R.id.rv_unit_contents), 10f)
    }

    override fun initTitleBar() {
        // Injection fills bookInfo from the route; the null check in loadBookInfo relies on this
        // having run before initData.
        ARouterHelper.inject(this)
        // This registration is paired with the unregister in onDestroy; while registered, results
        // posted from the grade screen reach onUnitTestEvent.
        EventBusHelper.register(this)

        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setTitleText(ResourceUtils.getString(R.string.unit_test_title))
        titleBar.setViewLineVisible(View.GONE)

        // Registered with a 400 ms interval; each click that reaches the handler flips
        // isUnitListShown, then either shows the list with an up arrow or hides it with a down
        // arrow.
        ViewClickUtils.setThrottledClickListenerWithInterval(findViewById<LinearLayout>(R.id.ll_choose_unit), 400L) {
            isUnitListShown = !isUnitListShown
            if (isUnitListShown) {
                findViewById<TextView>(R.id.tv_choose_unit)?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
                }
                findViewById<RecyclerView>(R.id.rv_unit)?.let {
                    it.visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.tv_choose_unit)?.let {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                }
                findViewById<RecyclerView>(R.id.rv_unit)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {
        loadBookInfo()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnitTestEvent(eventParam: UnitTestResultEvent?) {
        if (eventParam == null) {
            return
        }
        // Sends the echoed test type to the same Navigator call as the matching card in
        // bindListeners; any type other than 1 to 3, including WORD_SPELLING and unknown values,
        // opens word spelling.
        if (eventParam.type == ENGLISH_CHOICE) {
            Navigator.navigateUnitTestEnglishChoice(bookInfo,
                wordList,
                selectedUnit,
                ENGLISH_CHOICE)
        } else if (eventParam.type == LISTEN_DISTINGUISHING) {
            Navigator.navigateUnitTestListenDistinguishing(bookInfo,
                wordList,
                selectedUnit,
                LISTEN_DISTINGUISHING)
        } else if (eventParam.type == CHINESE_CHOICE) {
            Navigator.navigateUnitTestChineseChoice(bookInfo,
                wordList,
                selectedUnit,
                CHINESE_CHOICE)
        } else {
            // Word spelling receives no word list, only the book and the unit.
            Navigator.navigateUnitTestWordSpelling(bookInfo, selectedUnit, WORD_SPELLING)
        }
    }

    override fun bindListeners() {
        // Each card reads bookInfo, wordList and selectedUnit at click time, so the latest unit
        // pick is always used.
        findViewById<ConstraintLayout>(R.id.cl_unit_test_english)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                Navigator.navigateUnitTestEnglishChoice(bookInfo,
                    wordList,
                    selectedUnit,
                    ENGLISH_CHOICE)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_unit_test_listen)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                Navigator.navigateUnitTestListenDistinguishing(bookInfo,
                    wordList,
                    selectedUnit,
                    LISTEN_DISTINGUISHING)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_unit_test_chinese)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                Navigator.navigateUnitTestChineseChoice(bookInfo,
                    wordList,
                    selectedUnit,
                    CHINESE_CHOICE)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_unit_test_write)?.let {
            ViewClickUtils.setThrottledClickListener(it) {
                Navigator.navigateUnitTestWordSpelling(bookInfo, selectedUnit, WORD_SPELLING)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_test
    }
}
