package io.dravoza.lumen.delivery.client.core

/**
 * T is the stats type passed to onNewStats; nothing else is fixed here.
 */
interface LumenStreamStatsListener<T> {
    /**
     * Receives new stats.
     *
     * @param [stats] the new stats
     */
    fun onNewStats(stats: T)
}
