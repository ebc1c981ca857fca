package app.lanmevel

import android.view.View
import androidx.core.view.doOnLayout
import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * True while now lies within the item's referred start and stop window (start inclusive, stop
 * exclusive); a missing start or stop gives false.
 */
fun Entity.isTimeLimited(timeProvider: TimeProvider = TimeProvider): Boolean = isAvailableNow(timeProvider)

/**
 * True once the item's referred stop has passed; a missing stop gives false.
 */
fun Entity.isEnded(timeProvider: TimeProvider = TimeProvider): Boolean {
    val stop = common.referred?.stop ?: 0L
    return stop != 0L && timeProvider.currentTimeMillis() >= stop
}

/**
 * Runs the action at once when the view is laid out, otherwise after its next layout.
 */
fun View.runWhenLaidOut(action: () -> Unit) {
    doOnLayout { action() }
}
