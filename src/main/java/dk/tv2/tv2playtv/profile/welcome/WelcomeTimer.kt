/*
 * Supplies the fixed delay before the welcome screen navigates away.
 */
package dk.tv2.tv2playtv.profile.welcome

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.di.MainThread

class WelcomeTimer @Inject constructor(@MainThread private val scheduler: Scheduler) {

    companion object

    fun createTimer(): Completable {
        // Each call returns a new Completable. Its 3000 ms wait starts on subscription and
        // completes on the injected scheduler.
        return Completable.timer(3000, TimeUnit.MILLISECONDS, scheduler)
    }
}
