/*
 * Client contract that adds typed stats and listeners which receive state and stats at the given
 * output frequencies.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.lumen.delivery.client.core.internal.utils.toFixSequence

interface LumenDeliveryClientPublicInterface<T, V> : LumenDeliveryClientPublicInterfaceCommon {
    /**
     * Defaults the frequencies to toFixSequence applied to 1000.
     */
    fun addStateStatsListener(listener: LumenStreamStatsStateListener<T, V>) =
        addStateStatsListener(listener, 1_000L.toFixSequence())

    fun addStateStatsListener(
        listener: LumenStreamStatsStateListener<T, V>,
        outputFrequencies: Sequence<Long>
    )

    /**
     * The Delivery Client SDK stats.
     */
    val stats: T
}
