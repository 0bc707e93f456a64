/*
 * Shows the left-hand list of courses, one row per course with its name, and keeps one selected
 * course by id. Binding compares each row's entity id with selectedId. A match gets a white
 * background and the choose tag; any other row gets a grey background and the tag is hidden.
 * Tapping a row stores its id, rebinds every row so the old highlight clears, and then passes the
 * new id to the registered CourseSelectListener.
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
import com.melvilor.english.function.entity.ChangeCourseLeftEntity
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.ViewClickUtils

/**
 * 更换课本里面左侧列表的适配器
 */
class ChangeCourseLeftAdapter : BaseRecyclerAdapter<ChangeCourseLeftEntity>() {

    // 选中的课程Id
    var selectedId = 3

    /**
     * Set through setListener. While it is null, taps still move the highlight but no one is told.
     */
    private var listener: CourseSelectListener? = null

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent is passed
     * only so the layout params resolve.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.change_course_left_item, parent, false)
        return TextCourseHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: ChangeCourseLeftEntity, position: Int) {
        // A holder of any other type is left unbound.
        if (holder is TextCourseHolder) {
            bindData(item, position, holder)
        }
    }

    private fun bindData(
        entity: ChangeCourseLeftEntity,
        position: Int,
        holder: TextCourseHolder
    ) {
        // Selection matches by id, not position, so it survives reordering. If two entities share
        // an id, both rows show as selected.
        if (entity.id == selectedId) {
            holder.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_white))
            holder.chooseTagView.visibility = View.VISIBLE
        } else {
            holder.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_f7f7f7))
            // INVISIBLE keeps the tag's space in the layout, so course names line up whether
            // selected or not.
            holder.chooseTagView.visibility = View.INVISIBLE
        }

        holder.courseNameView.text = entity.courseName

        // The handler is registered again on every bind, so a recycled row always reports the
        // entity it shows now.
        ViewClickUtils.setThrottledClickListener(holder.rootLayout) {
            selectedId = entity.id
            // A full refresh is needed because the previously selected row must be rebound to lose
            // its highlight. The listener runs only after selectedId is updated.
            notifyDataSetChanged()

            listener?.onCourseSelected(selectedId)
        }
    }

    fun setListener(listener: CourseSelectListener) {
        this.listener = listener
    }


    /**
     * 布局
     */
    class TextCourseHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootLayout: ConstraintLayout = ViewClickUtils.findView<ConstraintLayout>(view, R.id.cl_root)

        // 选中标识
        val chooseTagView: View = ViewClickUtils.findView<View>(view, R.id.v_choose_tag)

        // 课程名称
        val courseNameView: TextView = ViewClickUtils.findView<TextView>(view, R.id.tv_course_name)
    }


    /**
     * 选择课程时的回调
     */
    interface CourseSelectListener {

        /**
         * @param courseId 选择的课程Id
         */
        fun onCourseSelected(courseId: Int)
    }

}
