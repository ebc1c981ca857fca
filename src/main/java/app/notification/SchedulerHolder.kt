package app.notification

import io.reactivex.rxjava3.core.Scheduler

/**
 * Holds one RxJava Scheduler, supplied at construction.
 */
class SchedulerHolder(
    private val scheduler: Scheduler,
)
