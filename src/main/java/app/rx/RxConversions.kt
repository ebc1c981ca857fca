package app.rx

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asFlowable
import source.Art2

/**
 * Fails with an error if the flow completes before emitting anything.
 */
fun Art2.firstOrError2(scheduler: Scheduler = Schedulers.io()): Single<*> = asFlowable(scheduler).firstOrError()

/**
 * The flow runs on the given scheduler.
 */
fun Art2.asFlowable(scheduler: Scheduler): Flowable<*> = flow().asFlowable(scheduler.asCoroutineDispatcher())
