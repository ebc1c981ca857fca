package io.dravoza.lumen.delivery.client.core

/** Gives the current statistics when polled. */
interface LumenStreamStatsProvider<T> {
    fun fetchStats(): T
}
