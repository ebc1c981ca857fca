/*
 * Wraps a Scheduler injected under the IoThread qualifier in a private field.
 */
package app.notification

import app.di.IoThread
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Inject

class SchedulerHolder @Inject constructor(
    @IoThread private val scheduler: Scheduler,
)
