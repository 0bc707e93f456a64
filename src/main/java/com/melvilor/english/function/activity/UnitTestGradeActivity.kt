/*
 * Shows the result of a finished unit test: a percentage score computed from the injected counts,
 * the right and wrong counts, and an icon chosen by score band. Tapping "try again" posts the test
 * type back over EventBus so that UnitTestActivity can restart that test.
 */
package com.melvilor.english.function.activity

import android.widget.ImageView
import android.widget.TextView

import com.melvilor.english.R
import com.melvilor.english.event.UnitTestResultEvent
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.core.arouter.ARouterHelper
import com.melvilor.english.core.eventbus.EventBusHelper

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView

class UnitTestGradeActivity : BaseTitleActivity() {

    @JvmField
    var totalNum = 0

    @JvmField
    var rightNum = 0

    @JvmField
    var testType = 0

    @JvmField
    var errorNum = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_test_grade
    }

    override fun bindListeners() {
        ViewClickUtils.setThrottledClickListener(findViewById<UniversalDrawableTextView>(R.id.tv_try_again)) {
            EventBusHelper.post(UnitTestResultEvent(testType))
            finish()
        }
    }

    override fun initTitleBar() {
        ARouterHelper.inject(this)
        titleBar.setTitleText(R.string.unit_test_result_title)
    }

    override fun initStyle() {
    }

    override fun initData() {
        // For example, 17 right out of 20 gives 100/20*17 = 85.0. When totalNum is 0, the float
        // division gives Infinity, or NaN when rightNum is also 0.
        val point = 100f / totalNum * rightNum
        findViewById<TextView>(R.id.tv_grade)?.let {
            // Formats with the default locale, so the decimal separator can be a comma.
            it.text = String.format("%.1f", point)
        }
        findViewById<TextView>(R.id.tv_right_num)?.let {
            it.text = "本次共答对${rightNum}道题"
        }
        findViewById<TextView>(R.id.tv_error_num)?.let {
            it.text = "答错${errorNum}道题"
        }
        // Bands are: 80 and up is good, 60 up to below 80 is come-on, and anything else is bad;
        // NaN fails both checks.
        if (point >= 80) {
            findViewById<ImageView>(R.id.iv_grade_pic)?.let {
                it.setBackgroundResource(R.drawable.ic_grade_good)
            }
        } else if (point >= 60) {
            findViewById<ImageView>(R.id.iv_grade_pic)?.let {
                it.setBackgroundResource(R.drawable.ic_grade_come_on)
            }
        } else {
            findViewById<ImageView>(R.id.iv_grade_pic)?.let {
                it.setBackgroundResource(R.drawable.ic_grade_bad)
            }
        }
    }
}
