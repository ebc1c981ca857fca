/*
 * Polling runs on one scheduled thread as a chain, where each task fetches, maps, caches and
 * broadcasts the stats, then schedules the next task with the following delay. State changes
 * trigger no poll; onNewState maps them and fans them out on the caller's thread. Polling stops
 * when the delays run out or close shuts the executor.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenStreamStatsProvider
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Polls a statistics provider at the delays of [refreshRate] (one delay per poll, the sequence may be
 * endless), maps the private statistics and states to public ones and hands them to its listeners.
 * The latest statistics are kept in [pollerCache].
 */
internal class StreamStatsPoller<PS, S, PState, State> private constructor(
    private val provider: LumenStreamStatsProvider<PS>,
    private val statsMapper: (PS) -> S,
    private val stateMapper: (PState) -> State,
    refreshRate: Sequence<Long>
) {
    /**
     * Copy-on-write lets the poll thread iterate over the listeners while other threads add to the
     * list or clear it.
     */
    private val listeners = CopyOnWriteArrayList<LumenStreamStatsStateListener<S, State>>()
    private val delays = refreshRate.iterator()
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val pollerCache = AtomicReference<S?>()

    init {
        scheduleNext()
    }

    private fun scheduleNext() {
        // An empty sequence schedules nothing, and a sequence of three delays gives exactly three
        // polls.
        if (executor.isShutdown || !delays.hasNext()) return
        // If fetchStats or a mapper throws, the task ends before scheduleNext, so no further poll
        // is scheduled.
        executor.schedule({
            val stats = statsMapper(provider.fetchStats())
            pollerCache.set(stats)
            listeners.forEach { it.onNewStats(stats) }
            // Rescheduling only after the listeners return keeps polls from overlapping, so each
            // delay counts from the end of the previous poll.
            scheduleNext()
        }, delays.next(), TimeUnit.MILLISECONDS)
    }

    fun addListener(listener: LumenStreamStatsStateListener<S, State>) {
        // A listener that is already present is not added again, so it hears each event once.
        listeners.addIfAbsent(listener)
    }

    fun onNewState(state: PState) {
        val publicState = stateMapper(state)
        listeners.forEach { it.onNewState(publicState) }
    }

    fun close() {
        // shutdownNow cancels the pending poll, and any poll already running finds the executor
        // shut and schedules no successor.
        executor.shutdownNow()
        listeners.clear()
    }

    companion object {
        fun <PS, S, PState, State> newStatsPoller(
            provider: LumenStreamStatsProvider<PS>,
            statsMapper: (PS) -> S,
            stateMapper: (PState) -> State,
            refreshRate: Sequence<Long>
        ): StreamStatsPoller<PS, S, PState, State> = StreamStatsPoller(provider, statsMapper, stateMapper, refreshRate)
    }
}
