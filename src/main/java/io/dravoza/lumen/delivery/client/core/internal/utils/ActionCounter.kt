/*
 * Keeps the timestamps of recent calls within a sliding time window, reports when enough have
 * gathered, and then clears itself.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

internal class ActionCounter(private val firesAtCount: Int, private val windowMs: Long) {
    
    private val clicks = mutableListOf<Long>()

    private fun purge(now: Long) {
        if (clicks.isEmpty()) {
            return
        }
        
        val barrier = now - windowMs
        clicks.removeAll {
            it < barrier
        }
    }

    fun action(): Boolean {
        val now = System.currentTimeMillis()
        
        purge(now)
        clicks.add(now)
        
        
        // With firesAtCount 3 and windowMs 1000, calls at 0, 400 and 900 ms fire on the third.
        // Calls at 0, 1200 and 1500 leave only two.
        if(clicks.size >= firesAtCount) {
            reset()
            return true
        }
        
        return false
    }

    fun reset() = clicks.clear()

}
