/*
 * Lists a unit's words, each row showing the English word, phonetic symbol and Chinese
 * translation, plus a play icon. A single voiceId string marks the chosen audio. setChooseVoiceId
 * stores it and rebinds every row. bindData then compares each entity's voiceId with it to pick
 * the active or default icon background. No click handlers are set here, so the caller decides
 * which voice is chosen.
 */
package com.melvilor.english.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R
import com.melvilor.english.base.BaseRecyclerAdapter
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.utils.ViewClickUtils

/**
 * 单元单词条目适配器
 */
class UnitWordAdapter : BaseRecyclerAdapter<UnitWordEntity>() {

    /**
     * Starts empty, so no row shows the active icon until setChooseVoiceId runs, unless an
     * entity's voiceId is empty too.
     */
    private var voiceId = ""

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.unit_word_item, parent, false)
        return UnitWordHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: UnitWordEntity, position: Int) {
        if (holder is UnitWordHolder) {
            bindData(item, holder)
        }
    }

    /**
     * Redraws every row so the word chosen before goes back to the default icon. An id that no
     * word has clears all marks.
     */
    fun setChooseVoiceId(chooseVoiceId: String) {
        voiceId = chooseVoiceId
        notifyDataSetChanged()
    }

    /**
     * Every field and both icon states are set on each bind, so a recycled holder carries nothing
     * over from the word it showed before.
     */
    private fun bindData(entity: UnitWordEntity, holder: UnitWordHolder) {
        holder.englishView.text = entity.english
        holder.chineseView.text = entity.chinese
        holder.symbolView.text = entity.symbol

        // 更新声音的显示
        if (voiceId == entity.voiceId) {
            holder.playIconView.setBackgroundResource(R.drawable.ic_pay_voice)
        } else {
            holder.playIconView.setBackgroundResource(R.drawable.ic_pay_voice_default)
        }
    }


    /**
     * 布局
     */
    class UnitWordHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            val rootLayout: ConstraintLayout = ViewClickUtils.findView<ConstraintLayout>(view, R.id.cl_root)
        }

        // 单词
        val englishView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_word)

        // 音标
        val symbolView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_word_symbol)

        // 翻译
        val chineseView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_chinese)

        // 正在播放的Icon
        val playIconView: ImageView = ViewClickUtils.findView<ImageView>(view, R.id.ic_pay)
    }
}
