/*
 * Detects bursts of repeated actions: each action() stamps the current time, drops stamps older
 * than windowMs, and returns true once firesAtCount recent stamps are held.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

internal class ActionCounter(private val firesAtCount: Int, private val windowMs: Long) {
    private val clicks = mutableListOf<Long>()

    private fun purge(now: Long) {
        if(clicks.isEmpty())
            return

        val barrier = now - windowMs
        clicks.removeAll { it < barrier }
    }

    fun action(): Boolean {
        val now = System.currentTimeMillis()

        purge(now)
        clicks.add(now)

        if(clicks.size < firesAtCount)
            return false

        // Clearing after firing makes the next burst count from zero.
        reset()
        return true
    }

    fun reset() {
        clicks.clear()
    }
}
