/*
 * Lists the reasons a stream can be reported as performing badly.
 */
package dk.tv2.player.core.stream.performance

enum class StreamPerformanceCause { FPS_DROPS_CONTINUOUS, FPS_DROPS_SPIKES, LONG_STARTUP_TIME }
