package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import com.melvilor.english.R

// View accessors of layout activity_login (what kotlin-android-extensions generated)
val Activity.wechat_login: View get() = findViewById(R.id.wechat_login)
