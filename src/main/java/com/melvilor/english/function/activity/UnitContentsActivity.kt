/*
 * Lists the units of a book vertically and opens a unit's course detail when it is clicked. The
 * book arrives through router injection or, if none is passed, is looked up from books.json by the
 * user's saved choice. initTitleBar injects the fields first, and then initData resolves the book
 * before it parses that book's unit catalog asset into the adapter. initViews gives the adapter
 * totalPage and a click listener, which forwards the book, the page and the total page count to
 * Navigator.
 */
package com.melvilor.english.function.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melvilor.english.R
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.function.adapter.UnitContentsAdapter
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.utils.JsonAssetReader
import com.melvilor.english.utils.Navigator
import com.melvilor.english.utils.PreferenceUtils
import com.melvilor.english.utils.CollectionUtils
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.UnitXmlParser

class UnitContentsActivity :BaseTitleActivity(){
    @JvmField
    @Autowired(name = "total_page")
    var totalPage = 75
    @JvmField
    @Autowired
    var bookInfo: BookInfoEntity? = null


    private val adapter = UnitContentsAdapter()

    override fun initTitleBar() {
        // Injection fills bookInfo and totalPage, so it must happen before initData and initViews
        // read them.
        ARouterHelper.inject(this)
        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setTitleText(ResourceUtils.getString(R.string.unit_contents_title))
    }

    override fun initStyle() {
        setColorBg(
            R.color.color_white,
            R.color.color_white,
            findViewById(R.id.rv_unit_contents),
            10f
        )
    }

    override fun initData() {
        loadBookInfo()
        loadUnitCatalog()
    }

    // Falls back to the currently selected course from books.json when no book was passed in
    private fun loadBookInfo() {
        // If no book in the list matches the saved id, bookInfo stays null.
        if (bookInfo == null) {
            val books = JsonAssetReader.loadFromAssets("books.json", this)
            val course = PreferenceUtils.getChooseBook(context)
            if (books != null && CollectionUtils.isNotEmpty(books.list)) {
                // No break after a match, so with duplicate ids the last matching book wins.
                for (book in books.list!!) {
                    if (book.id == course) {
                        bookInfo = book
                    }
                }
            }
        }
    }

    override fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_unit_contents)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The adapter keeps this value and hands it back in onUnitClick along with the page.
        adapter.setTotalPage(totalPage)

        adapter.setListener(object : UnitContentsAdapter.UnitClickListener {
            override fun onUnitClick(page: Int, totalPage: Int) {
                // bookInfo may be null here if neither injection nor the fallback found a book.
                Navigator.navigateCourseDetail(bookInfo, page, totalPage)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_contents
    }

    private fun loadUnitCatalog() {
        // Requires bookInfo to be resolved with a unitCatalog asset path by this point, which is
        // why loadBookInfo runs first.
        val stream = resources.assets.open(bookInfo?.unitCatalog)
        val list = UnitXmlParser.parseUnitContents(stream)
        adapter.setData(list)
    }
}
