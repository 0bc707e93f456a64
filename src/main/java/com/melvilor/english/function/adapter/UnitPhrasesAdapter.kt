/*
 * Lists a unit's phrases, each with its English text, Chinese translation and a play icon. One
 * voiceId string marks which entry's audio is chosen; it is set from outside through
 * setChooseVoiceId. Rows whose entity voiceId equals it get the ic_pay_voice background, and every
 * other row gets the default one. The adapter registers no click handlers, so the caller decides
 * what is played and chosen.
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
import com.melvilor.english.function.entity.UnitPhrasesEntity
import com.melvilor.english.utils.ViewClickUtils

/**
 * 单元短语适配器
 */
class UnitPhrasesAdapter : BaseRecyclerAdapter<UnitPhrasesEntity>() {

    /**
     * Starts empty, so no row is marked until setChooseVoiceId is called, unless an entity's
     * voiceId is empty as well.
     */
    private var voiceId = ""

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.unit_phrases_item, parent, false)
        return UnitPhrasesHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: UnitPhrasesEntity, position: Int) {
        if (holder is UnitPhrasesHolder) {
            bindData(item, holder)
        }
    }

    /**
     * Rebinds all rows because both the newly chosen row and the one chosen before must swap
     * icons. Passing a voiceId that no entity has clears every mark.
     */
    fun setChooseVoiceId(chooseVoiceId: String) {
        voiceId = chooseVoiceId
        notifyDataSetChanged()
    }

    private fun bindData(entity: UnitPhrasesEntity, holder: UnitPhrasesHolder) {
        holder.englishView.text = entity.english
        holder.chineseView.text = entity.chinese

        // Each bind sets one of the two backgrounds, so a recycled row never keeps an old active
        // icon.
        if (voiceId == entity.voiceId) {
            holder.playIconView.setBackgroundResource(R.drawable.ic_pay_voice)
        } else {
            holder.playIconView.setBackgroundResource(R.drawable.ic_pay_voice_default)
        }
    }

    /**
     * 布局
     */
    class UnitPhrasesHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            val rootLayout: ConstraintLayout = ViewClickUtils.findView<ConstraintLayout>(view, R.id.cl_root)
        }

        // 短语
        val englishView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_word)

        // 翻译
        val chineseView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_chinese)

        // 正在播放的Icon
        val playIconView: ImageView = ViewClickUtils.findView<ImageView>(view, R.id.ic_pay)
    }
}
