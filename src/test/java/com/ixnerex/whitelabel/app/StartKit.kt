package com.ixnerex.whitelabel.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What the tests of the app's start share: the Application from the manifest and the activities it starts. */
object StartKit {

    /**
     * The cast fails unless the running Application is an AbstractApplication, so tests using this
     * kit run with the manifest's application.
     */
    val app: AbstractApplication get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper's pending work, giving background work a moment between turns. */
    fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    /** Starts the activity of the intent, runs its pending work, prints its screen and returns it. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        // The intent must name a component; the `!!` throws on an implicit one. setup() takes the
        // activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Without this, work the activity posted while starting would not have run before its
        // screen is printed.
        settle()
        show(activity)
        return activity
    }

    /** The activity that the given one started last, waiting for it (the splash and the link dispatcher wait for the start's loading). */
    fun next(activity: Activity): Intent {
        // The activity's own started list is checked before the application's. Up to 100 rounds of
        // settle, each about 20 × 20 ms, give roughly 40 s before failing.
        repeat(100) { (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.let { return it }; settle() }
        error("${activity.javaClass.simpleName} started nothing")
    }

    /** Every activity started since the last call, the given one's first. */
    fun started(activity: Activity): List<Intent> =
        listOf(next(activity)) + generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }

    /** Prints the visible texts of the activity's screen. */
    fun show(activity: Activity) = println("[screen] ${activity.javaClass.simpleName}: ${texts(activity).joinToString(" | ")}")

    /** The visible texts of the activity's screen (its views). */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The visible texts of the view and the views in it. */
    fun texts(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // A view that isn't VISIBLE is skipped with all its children, even if a child is
            // itself VISIBLE.
            if (view.visibility != View.VISIBLE) return
            // Blank texts are dropped. Buttons are TextViews, so their labels count too.
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(view)
        return texts
    }
}
