package app.analytics.conviva

import app.time.WallClock

/**
 * Averages integer samples, weighting each sample by how long it was held.
 */
class TimeWeightedAverage(private val timeProvider: WallClock = WallClock()) {
    private var weightedSum: Long = 0
    private var totalWeight: Long = 0
    private var lastTimestamp: Long = 0
    private var lastSample: Int = 0

    private fun sample(datum: Int) {
        val now = timeProvider.now()
        // A zero or negative previous sample adds no weight. E.g. 10 at t=0 then 20 at t=30 gives
        // 300/30 = 10.
        if (lastSample > 0) {
            val weight = now - lastTimestamp
            weightedSum += (lastSample * weight)
            totalWeight += weight
        }
        lastSample = datum
        lastTimestamp = now
    }

    fun reset() {
        weightedSum = 0
        totalWeight = 0
        lastTimestamp = 0
        lastSample = 0
    }

    fun update(datum: Int): Long {
        sample(datum)
        // Until a positive sample has been held for some time, the new datum itself is returned.
        return if (totalWeight == 0L) {
            datum.toLong()
        } else {
            weightedSum / totalWeight
        }
    }

    /** Adds the time held by the last sample up to now and returns the resulting average. */
    fun currentAverage(): Long {
        val now = timeProvider.now()
        val weight = now - lastTimestamp
        // Counts the last sample's time up to now and moves lastTimestamp to now.
        weightedSum += (lastSample * weight)
        totalWeight += weight
        lastTimestamp = now
        return if (totalWeight == 0L) {
            0
        } else {
            weightedSum / totalWeight
        }
    }
}
