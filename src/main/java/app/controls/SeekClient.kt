package app.controls

import dk.tv2.player.core.controls.PlaybackControls

/**
 * Turns seek keys and buttons into seek requests on the controls it is given: the first step of a
 * seek starts it, every step moves the target by a fixed amount within the known duration, and
 * releasing the key finishes it at the last target.
 */
class SeekClient(private val stepMs: Long = 10_000L) {

    private val listeners = ArrayList<PlaybackControls>()
    private var duration = 0L
    private var position = 0L
    private var seeking = false

    fun addListener(listener: PlaybackControls) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * Player positions are taken only while no seek is going on, so a seek keeps its own target.
     */
    fun setPosition(position: Long) {
        if (!seeking) {
            this.position = position
        }
    }

    fun seekForward() = seekBy(stepMs)

    fun seekBack() = seekBy(-stepMs)

    fun stopSeeking() {
        if (seeking) {
            seeking = false
            listeners.forEach { it.finishSeek(position) }
        }
    }

    fun fastForward() {
        seekForward()
        stopSeeking()
    }

    fun rewind() {
        seekBack()
        stopSeeking()
    }

    fun seekToLive() {
        seekBy(duration - position)
        stopSeeking()
    }

    private fun seekBy(delta: Long) {
        if (!seeking) {
            seeking = true
            listeners.forEach { it.startSeek(position) }
        }
        position = (position + delta).coerceIn(0L, maxOf(duration, 0L))
        listeners.forEach { it.requestSeekTo(position) }
    }
}
