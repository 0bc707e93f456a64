package kotlinx.android.synthetic.main.activity_unit_word

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvilor.english.R

// View accessors of layout activity_unit_word (what kotlin-android-extensions generated)
val Activity.rv_unit_contents: RecyclerView get() = findViewById(R.id.rv_unit_contents)
val Activity.ll_choose_unit: View get() = findViewById(R.id.ll_choose_unit)
val Activity.tv_choose_unit: TextView get() = findViewById(R.id.tv_choose_unit)
val Activity.rv_unit: RecyclerView get() = findViewById(R.id.rv_unit)
