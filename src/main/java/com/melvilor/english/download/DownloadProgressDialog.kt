/*
 * Dialog that shows download progress. updateProgress turns byte counts into a whole percentage
 * and writes it to the progress bar and the label.
 */
package com.melvilor.english.download

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.melvilor.english.R
import com.melvilor.english.base.BaseDialog

class DownloadProgressDialog(context: Context): BaseDialog(context) {
    private var progress = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_download_resource
    }

    override fun initData() {
    }

    fun updateProgress(currentLength:Long, totalLength:Long){
        // Long integer maths truncates the result: 512 of 2048 bytes gives 51200 / 2048 = 25. A
        // totalLength of 0 throws ArithmeticException.
        progress = (currentLength*100/totalLength).toInt()
        findViewById<ProgressBar>(R.id.v_progress).progress = progress
        findViewById<TextView>(R.id.tv_finish_progress).text = "完成进度${progress}%"
    }
}
