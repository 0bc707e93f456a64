/*
 * Lists a book's units as rows showing "Unit" plus the unit id, and the unit name. One totalPage
 * value is set from outside through setTotalPage and shared by all rows. Tapping a row hands the
 * listener that row's page together with this total. setTotalPage does not refresh rows. Because
 * the value is read only inside the click handler, a later change still reaches every tap after
 * it.
 */
package com.melvilor.english.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.base.BaseRecyclerAdapter
import com.melvilor.english.function.entity.UnitContentsEntity
import com.melvilor.english.utils.ViewClickUtils

/**
 * 单元内容条目
 */
class UnitContentsAdapter : BaseRecyclerAdapter<UnitContentsEntity>() {

    // 总页数
    private var totalPage = 0

    /**
     * Set through setListener. Taps do nothing while it is null.
     */
    private var listener: UnitClickListener? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.unit_contents_item, parent, false)
        return UnitContentsHolder(itemView)
    }

    fun setTotalPage(totalPage: Int) {
        this.totalPage = totalPage
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: UnitContentsEntity, position: Int) {
        if (holder is UnitContentsHolder) {
            bindData(item, holder)
        }
    }

    private fun bindData(entity: UnitContentsEntity, holder: UnitContentsHolder) {
        // There is no space in the label, so unitId 5 gives "Unit5".
        holder.unitTipsView.text = "Unit${entity.unitId}"
        holder.unitNameView.text = entity.unitName

        // totalPage is read when the tap happens, not at bind time. It stays 0 until setTotalPage
        // has been called.
        ViewClickUtils.setThrottledClickListener(holder.rootLayout) {
            listener?.onUnitClick(entity.page, totalPage)
        }
    }

    fun setListener(listener: UnitClickListener) {
        this.listener = listener
    }


    /**
     * 布局
     */
    class UnitContentsHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootLayout: ConstraintLayout = ViewClickUtils.findView<ConstraintLayout>(view, R.id.cl_root)

        // 单元号
        val unitTipsView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_unit_tips)

        // 单元标题
        val unitNameView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_unit_name)
    }


    /**
     * 点击单元的回调
     */
    interface UnitClickListener {

        fun onUnitClick(page: Int, totalPage: Int)
    }
}
