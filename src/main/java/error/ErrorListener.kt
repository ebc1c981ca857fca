package error

/**
 * Playback errors, split into those that end playback and those it recovers from. Both have an
 * empty default.
 */
interface ErrorListener {
    fun onFatalPlaybackError(error: Throwable) {}
    fun onNonFatalPlaybackError(error: Throwable) {}
}
