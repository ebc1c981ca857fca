package app.throttle

/**
 * Whether a seek is in progress: start() begins one, reset() ends it.
 */
class SeekState {
    var isSeeking: Boolean = false
        private set

    fun start() {
        isSeeking = true
    }

    fun reset() {
        isSeeking = false
    }
}
