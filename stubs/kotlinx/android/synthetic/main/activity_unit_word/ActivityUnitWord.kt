// Stands for: the Kotlin Android Extensions compiler plugin (kotlin-android-extensions, which Kotlin 2 no longer has): the view accessors it generated for layout activity_unit_word.
package kotlinx.android.synthetic.main.activity_unit_word

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R

val Activity.rv_unit_contents: RecyclerView get() = findViewById(R.id.rv_unit_contents)
val Activity.ll_choose_unit: View get() = findViewById(R.id.ll_choose_unit)
val Activity.tv_choose_unit: TextView get() = findViewById(R.id.tv_choose_unit)
val Activity.rv_unit: RecyclerView get() = findViewById(R.id.rv_unit)
