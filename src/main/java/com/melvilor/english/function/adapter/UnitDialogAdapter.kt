/*
 * Fills the unit selection dialog with one row per unit, showing its name. The whole row is
 * clickable and reports the unit id and name to the registered UnitSelectListener. Unlike the
 * course and word lists, it keeps no selection state, so it never redraws itself after a tap.
 */
package com.melvilor.english.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.base.BaseRecyclerAdapter
import com.melvilor.english.function.entity.UnitContentsEntity
import com.melvilor.english.utils.ViewClickUtils

/**
 * 在弹出的单元对话框选择内容的适配器
 */
class UnitDialogAdapter : BaseRecyclerAdapter<UnitContentsEntity>() {

    /**
     * Set through setListener. While it is null, a tap does nothing.
     */
    private var listener: UnitSelectListener? = null

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.unit_dialog_content_item, parent, false)
        return UnitWordDialogHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: UnitContentsEntity, position: Int) {
        if (holder is UnitWordDialogHolder) {
            bindData(item, position, holder)
        }
    }

    private fun bindData(
        entity: UnitContentsEntity,
        position: Int,
        holder: UnitWordDialogHolder
    ) {
        holder.contentView.text = entity.unitName
        // The handler goes on holder.itemView, the inflated root, so the whole row is tappable
        // without a child lookup. It is replaced on each bind, so a recycled row reports its
        // current unit.
        ViewClickUtils.setThrottledClickListener(holder.itemView) {
            listener?.onUnitSelected(entity.unitId, entity.unitName)
        }
    }

    fun setListener(listener: UnitSelectListener) {
        this.listener = listener
    }


    /**
     * 布局
     */
    class UnitWordDialogHolder(view: View) : RecyclerView.ViewHolder(view) {

        // 单元名称
        val contentView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_unit_content)
    }

    /**
     * Gets both the id and the shown name of the tapped unit, so the receiver needs no second
     * lookup by id.
     */
    interface UnitSelectListener {

        fun onUnitSelected(unitId: Int, unitName: String)
    }
}
