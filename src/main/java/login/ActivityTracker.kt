/*
 * Registers application-wide lifecycle callbacks when constructed. A resumed activity is stored
 * and a paused one clears it, so callers get the foreground activity or null.
 */
package login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Keeps track of the currently resumed activity of the application.
 */
class ActivityTracker(context: Context) {
    private var activity: Activity? = null

    init {
        val activityLifeCycleCallback = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
                // Clears on pause and not on destroy, so a paused activity is never handed out.
                setActivity(null)
            }

            override fun onActivityResumed(activity: Activity) {
                setActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}
        }
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(activityLifeCycleCallback)
    }

    private fun setActivity(newActivity: Activity?) {
        activity = newActivity
    }

    /**
     * Returns null between one activity's pause and the next resume.
     */
    fun getActivity(): Activity? {
        return activity
    }
}
