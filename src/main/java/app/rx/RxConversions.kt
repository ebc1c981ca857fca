/*
 * Bridges Apollo calls into RxJava. asFlowable turns the call's Flow into a Flowable driven by a
 * coroutine dispatcher built from the given scheduler. firstOrError2 takes the first response as a
 * Single, using the io scheduler by default.
 */
package app.rx

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asFlowable

/**
 * The Single fails with NoSuchElementException if the call completes without emitting a response.
 */
fun ApolloCall<*>.firstOrError2(scheduler: Scheduler = Schedulers.io()): Single<ApolloResponse<*>> = asFlowable(scheduler).firstOrError()

fun ApolloCall<*>.asFlowable(scheduler: Scheduler): Flowable<ApolloResponse<*>> = toFlow().asFlowable(scheduler.asCoroutineDispatcher())
