/*
 * Base for activities that show a single list. Subclasses supply the adapter, and initViews gives
 * the shared RecyclerView a linear layout manager and that adapter. The injector, style, data and
 * refresh hooks are empty here, so subclasses override the ones they need.
 */
package com.melvilor.english.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvilor.english.R
import com.melvilor.english.entity.Entity

abstract class BaseListActivity<T : Entity> : BaseTitleActivity(), SwipeRefreshLayout.OnRefreshListener {

  /**
   * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var mBaseAdapter: BaseRecyclerAdapter<T>

  abstract fun createAdapter(): BaseRecyclerAdapter<T>

  override fun getLayoutId(): Int {
    return R.layout.activity_base_list
  }

  override fun initInjector() {}

  override fun initStyle() {}

  override fun initData() {}

  lateinit var mRootView: View

  override fun initViews() {
    findViewById<RecyclerView>(R.id.mBaseRecyclerView).layoutManager = LinearLayoutManager(getContext())

    // createAdapter is called once, here, and its result is kept in mBaseAdapter.
    mBaseAdapter = createAdapter()
    findViewById<RecyclerView>(R.id.mBaseRecyclerView).adapter = mBaseAdapter
    mRootView = findViewById(R.id.mRlRoot)
  }

  override fun onRefresh() {

  }

}
