package dk.tv2.player.ovp.concurrency

import G9.h_2
import app.playback.Media2.Concurrency

/**
 * Holds one saved lock; check isCached first, since reads return empty values when nothing is
 * stored.
 */
interface ConcurrencyPersistentStorage {
    fun isCached(): Boolean
    fun getSavedConcurrency(): h_2<Concurrency>
    fun saveConcurrencyData(concurrency: Concurrency): h_2<Concurrency>

}
