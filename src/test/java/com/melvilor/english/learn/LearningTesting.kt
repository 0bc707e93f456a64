package com.melvilor.english.learn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melvilor.english.R
import com.melvilor.english.function.entity.UnitWordEntity
import com.melvilor.english.nav.idle
import com.melvilor.english.nav.launchHome
import com.melvilor.english.nav.nextStarted
import com.melvilor.english.utils.UnitXmlParser
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Screens of the learning area as a user runs them: started from the home screen, driven by clicks. */
abstract class LearningTesting {

    /** The throttled clicks' clock: a user's taps are a couple of seconds apart. */
    private val clock = TestScheduler()
    private val screens = mutableListOf<ActivityController<*>>()
    protected val played = mutableListOf<DataSource>()

    @Before
    fun setUpHost() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // an asset's audio is known by its offset inside the package
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        ShadowMediaPlayer.setMediaInfoProvider { source -> played.add(source); ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After
    fun closeScreens() {
        // screens left open would stay subscribed to the app's EventBus
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        RxJavaPlugins.reset()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun controller(activity: Activity) = screens.first { it.get() === activity } as ActivityController<Activity>

    protected fun asset(name: String): DataSource =
        DataSource.toDataSource("${RuntimeEnvironment.getApplication().assets.openFd(name).startOffset}")

    protected fun click(view: View) {
        check(view.performClick()) { "not clickable: $view" }
        idle()
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
    }

    protected fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    protected fun after(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Starts the Activity the app asked for, as the system would, and checks which one it is. */
    protected fun <T : Activity> start(type: Class<T>, intent: Intent = nextStarted()): T {
        assertEquals(type.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(type, intent).setup()
        screens += controller
        idle()
        return controller.get()
    }

    /** Home screen entry (tv_unit_word, tv_unit_phrases, tv_unit_test) → the screen it opens. */
    protected fun <T : Activity> fromHome(entry: Int, type: Class<T>): T {
        click(launchHome(), entry)
        return start(type)
    }

    protected fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    protected fun title(activity: Activity) = text(activity, R.id.tv_title)

    protected fun progress(activity: Activity) = text(activity, R.id.tv_operation_right)

    /** Entry name of the drawable a view shows as background. */
    protected fun picture(view: View): String =
        view.resources.getResourceEntryName(shadowOf(view.background).createdFromResId)

    protected fun unitWords(unit: Int): List<UnitWordEntity> =
        UnitXmlParser.parseUnitWordsByUnit(RuntimeEnvironment.getApplication().assets.open("book5/book.xml"), "$unit")

    protected val options = listOf("a", "b", "c", "d")

    protected fun optionId(kind: String, letter: String) =
        RuntimeEnvironment.getApplication().resources.getIdentifier("${kind}_$letter", "id", "com.melvilor.english")

    /** The four option texts without their "A.   " labels. */
    protected fun optionTexts(test: Activity) = options.map { text(test, optionId("tv", it)).substringAfter(".   ") }

    /** Taps the option showing [answer] (or, when [right] is false, another one); returns the tapped letter. */
    protected fun answer(test: Activity, answer: String, right: Boolean = true): String {
        val letter = options.first { (text(test, optionId("tv", it)).substringAfter(".   ") == answer) == right }
        click(test, optionId("cl", letter))
        return letter
    }
}
