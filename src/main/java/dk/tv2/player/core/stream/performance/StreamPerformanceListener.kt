/*
 * Content listener type whose nested callback receives bad-performance causes.
 */
package dk.tv2.player.core.stream.performance

import content.ContentListener

interface StreamPerformanceListener : ContentListener {
    fun interface BadPerformanceListener {
        fun onBadPerformance(cause: StreamPerformanceCause)
    }
}
