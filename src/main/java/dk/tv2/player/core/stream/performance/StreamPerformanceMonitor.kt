/*
 * Forwards player and content events to pluggable performance strategies and relays their
 * bad-performance verdicts to registered listeners. On session start, onElapsedTime is hooked onto
 * the periodic ticker and the ticker is started, so each tick sends the elapsed and buffered times
 * to every strategy and then asks it to check performance. On session end, the ticker is unhooked
 * and stopped and the strategies are stopped but kept in the list. Strategies report back through
 * the callback set in addStrategy, which passes the cause on to each listener.
 */
package dk.tv2.player.core.stream.performance

import app.player.performance.PerformanceListener
import app.player2.Player
import app.player2.StreamQuality
import app.ticker.PeriodicTicker
import dk.tv2.player.core.meta.Meta
import app.util.addItem

class StreamPerformanceMonitor(
    private val streamElapsedTime: PeriodicTicker = PeriodicTicker()
) : StreamPerformanceListener, Player.Listener {

    private val strategies = ArrayList<PerformanceListener>()
    private val listeners = ArrayList<StreamPerformanceListener.BadPerformanceListener>()

    private fun onBadStreamPerformance(cause: StreamPerformanceCause) {
        for (listener in listeners) {
            listener.onBadPerformance(cause)
        }
    }

    /**
     * The position is passed before checkPerformance so each check sees the values from the
     * current tick.
     */
    private fun onElapsedTime(elapsedMs: Long, bufferedMs: Long) {
        for (strategy in strategies) {
            strategy.onPositionChanged(elapsedMs, bufferedMs)
            strategy.checkPerformance()
        }
    }

    fun addListener(listener: StreamPerformanceListener.BadPerformanceListener) {
        listeners.addItem(listener)
    }

    fun addStrategy(strategy: PerformanceListener) {
        strategies.add(strategy)
        // The bound reference points at this monitor, so a report reaches the listeners registered
        // when it is sent, not those present when the strategy was added.
        strategy.setCallback(::onBadStreamPerformance)
    }

    fun stopStrategies() {
        for (strategy in strategies) {
            strategy.stop()
        }
        // Unlike onSessionFinished, this empties the list, so strategies must be added again
        // before they receive further events.
        strategies.clear()
    }

    override fun onBufferingFinished() {
        for (strategy in strategies) {
            strategy.onBufferingFinished()
        }
    }

    override fun onBufferingStarted() {
        for (strategy in strategies) {
            strategy.onBufferingStarted()
        }
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        for (strategy in strategies) {
            strategy.onFramesDropped(count)
        }
    }

    override fun onFinished() {
        for (strategy in strategies) {
            strategy.onFinished()
        }
    }

    override fun onPausing() {
        for (strategy in strategies) {
            strategy.onPausing()
        }
    }

    override fun onPlaying() {
        for (strategy in strategies) {
            strategy.onPlaying()
        }
    }

    override fun onSessionFinished() {
        // Bound function references compare equal, so this removes the callback added in onSessionStarted
        streamElapsedTime.removeCallback(::onElapsedTime)
        streamElapsedTime.stop()
        for (strategy in strategies) {
            strategy.stop()
        }
    }

    override fun onSessionStarted(info: Meta) {
        streamElapsedTime.addCallback(::onElapsedTime)
        streamElapsedTime.start()
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        for (strategy in strategies) {
            strategy.onQualityChanged(info)
        }
    }
}
