package app.lanmevel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity a context belongs to by unwrapping context wrappers.
 */
object ActivityResolver {
    fun resolve(context: Context): Activity {
        var current: Context = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        throw IllegalStateException("Context is not attached to an activity")
    }
}
