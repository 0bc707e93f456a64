// Stands for: the Kotlin Android Extensions compiler plugin (kotlin-android-extensions, which Kotlin 2 no longer has): the view accessors it generated for layout activity_change_course.
package kotlinx.android.synthetic.main.activity_change_course

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R

/**
 * Each access calls findViewById again, unlike the plugin, which served accesses inside an
 * Activity from a per-Activity view cache.
 */
val Activity.cl_up: ConstraintLayout get() = findViewById(R.id.cl_up)
val Activity.cl_down: ConstraintLayout get() = findViewById(R.id.cl_down)
val Activity.rv_left: RecyclerView get() = findViewById(R.id.rv_left)
val Activity.iv_book_up: ImageView get() = findViewById(R.id.iv_book_up)
val Activity.iv_book_down: ImageView get() = findViewById(R.id.iv_book_down)
val Activity.tv_title_up: TextView get() = findViewById(R.id.tv_title_up)
val Activity.tv_title_down: TextView get() = findViewById(R.id.tv_title_down)
val Activity.tv_grade_up: TextView get() = findViewById(R.id.tv_grade_up)
val Activity.tv_grade_down: TextView get() = findViewById(R.id.tv_grade_down)
val Activity.iv_download_up: ImageView get() = findViewById(R.id.iv_download_up)
val Activity.iv_download_down: ImageView get() = findViewById(R.id.iv_download_down)
