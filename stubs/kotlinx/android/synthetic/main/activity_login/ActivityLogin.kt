// Stands for: the Kotlin Android Extensions compiler plugin (kotlin-android-extensions, which Kotlin 2 no longer has): the view accessors it generated for layout activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import com.melvilor.english.R

val Activity.wechat_login: View get() = findViewById(R.id.wechat_login)
