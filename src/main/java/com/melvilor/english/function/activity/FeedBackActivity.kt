/*
 * Collects a feedback message, shows a live character count, copies a contact string to the
 * clipboard and submits the text through FeedBackViewModel. The view model is fetched in
 * initTitleBar, so that step must run before any submit click reaches sendFeedback. initViews
 * wires the text watcher and both click handlers. A submission shows a loading dialog, and the
 * observed result hides it, shows a success or failure toast, and closes the screen.
 */
package com.melvilor.english.function.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.melvilor.english.R
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.function.viewmodel.FeedBackViewModel
import com.melvilor.english.utils.ResourceUtils
import com.melvilor.english.utils.TextWatcherAdapter
import com.melvilor.english.widget.dialog.LoadingDialog
import me.yintaibing.universaldrawable.view.UniversalDrawableTextView

class FeedBackActivity : BaseTitleActivity() {
    /**
     * Set only in initTitleBar; reading it before then throws, because lateinit.
     */
    private lateinit var mFeedBackViewModel: FeedBackViewModel

    override fun initTitleBar() {
        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setTitleText(ResourceUtils.getString(R.string.feed_back_title))

        mFeedBackViewModel = ViewModelProviders.of(this).get(FeedBackViewModel::class.java)
    }

    override fun initData() {
    }

    override fun initViews() {
        findViewById<EditText>(R.id.edit_feedback)?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(R.id.tv_num)?.text = "0/300"
                    return
                }
                val content = s.toString().trim()
                // The counter counts trimmed text, so "  hi " shows "2/300" and whitespace-only
                // input shows "0/300"; the 300 is only displayed, not checked here.
                val count = if (TextUtils.isEmpty(content)) 0 else content.length
                findViewById<TextView>(R.id.tv_num)?.text = "$count/300"
            }
        })

        findViewById<TextView>(R.id.tv_qq_copy)?.let {
            // Clicks are throttled with a 500 ms interval, which keeps rapid taps from copying and
            // toasting over and over.
            ViewClickUtils.setThrottledClickListenerWithInterval(it, 500L) {
                val content = ResourceUtils.getString(R.string.contact_us_qq)
                copyToClipboard(content)
            }
        }

        val tvSubmit = findViewById<UniversalDrawableTextView>(R.id.tv_submit)
        ViewClickUtils.setThrottledClickListenerWithInterval(tvSubmit, 500L) click@{
            val content = findViewById<EditText>(R.id.edit_feedback).text.toString()
            // Rejects empty and whitespace-only input, but the untrimmed text is what gets sent.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                showToast(ResourceUtils.getString(R.string.please_input_feedback_content))
                return@click
            }

            sendFeedback(content)
        }
    }

    private fun copyToClipboard(content: String?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)

        showToast(R.string.copy_success)
    }

    private fun sendFeedback(content: String) {
        // The dialog is shown before observing, and it is dismissed only when the observer
        // receives a result.
        LoadingDialog.showLoading(this)
        // The observer is tied to this activity's lifecycle, so results that arrive after it is
        // destroyed are not delivered.
        mFeedBackViewModel.submit(content).observe(this, androidx.lifecycle.Observer {
            LoadingDialog.dismissProgress(this)

            if (it.isSuccess()) {
                showToast(R.string.submit_ok)
            } else {
                showToast(R.string.submit_fail)
            }

            // Finishes after both success and failure, so a failed submission cannot be retried
            // from this same screen instance.
            finish()
        })
    }

    override fun initStyle() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
