package io.dravoza.lumen.delivery.client.core

/** Receives both the delivery client's statistics and its state changes. */
interface LumenStreamStatsStateListener<T, V> : LumenStreamStatsListener<T>, LumenSdkStateListener<V>
