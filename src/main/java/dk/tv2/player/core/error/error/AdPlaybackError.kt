package dk.tv2.player.core.error.error

/**
 * [AdPlaybackError] defines the error related to ad playback.
 */
class AdPlaybackError(
        cause: Throwable?
) : Throwable(cause)
