package com.melvilor.english.nav

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvilor.english.R
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.stub.BackendServer
import com.melvilor.english.utils.JsonAssetReader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Starts the backend stand-in on a free loopback port and points the app's settings at it. */
fun backendUp(): Int {
    val port = BackendServer.start(File("stubs/files"))
    // All three settings point at the same server; the two URLs end in "/" because the app appends
    // relative paths such as "public/resourse/disclaimer.html".
    System.setProperty("api.host", "127.0.0.1:$port")
    System.setProperty("files.url", "http://127.0.0.1:$port/")
    System.setProperty("pages.url", "http://127.0.0.1:$port/")
    return port
}

/** The Activity the manifest marks as launcher, started as the launcher starts it. */
fun launchHome(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The `!!` fails here when the manifest marks no launcher Activity.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(launch.component!!.className) as Class<Activity>
    // setup() runs create, start and resume; idle() then runs what they posted.
    val home = Robolectric.buildActivity(type, launch).setup().get()
    idle()
    return home
}

fun book(id: Int): BookInfoEntity =
    JsonAssetReader.loadFromAssets("books.json", RuntimeEnvironment.getApplication()).list.first { it.id == id }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (background work posts its results there). */
fun waitFor(what: String, condition: () -> Boolean) {
    // The condition is checked before each sleep, so one that already holds returns without
    // running the looper; fails with IllegalStateException after 10 s.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
        idle()
    }
}

/** The next Activity the app started, from any context. */
fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Starts the Activity an intent names, as the system would. */
fun open(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** 更换课本 on the home screen: the chooser it starts for a result. */
fun openChooser(home: Activity): Activity {
    home.findViewById<View>(R.id.tv_change_course).performClick()
    // Peek leaves the intent queued, so downloadSecondVolume can still take it with
    // nextStartedActivityForResult.
    return open(shadowOf(home).peekNextStartedActivityForResult().intent).also { idle() }
}

/** 下载 of the chooser's second volume (下册), confirmed: it is downloaded, unzipped and chosen, and the home screen is told. */
fun downloadSecondVolume(home: Activity, chooser: Activity) {
    chooser.findViewById<View>(R.id.cl_down).performClick()
    // right_button confirms the download in the dialog the click opened.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_button).performClick()
    waitFor("the downloaded book to be chosen") { chooser.isFinishing }
    // Hands the chooser's result code and intent to the home screen, as the system would when the
    // chooser finishes.
    shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    idle()
}

/** The visible texts of a view tree, in layout order. */
fun texts(view: View): List<String> = when {
    // A hidden or gone view hides its whole subtree.
    view.visibility != View.VISIBLE -> emptyList()
    // Empty texts are dropped so that icon-only TextViews don't shift the indexes.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
