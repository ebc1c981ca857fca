package dk.tv2.player.core.error.error

/**
 * [StreamPerformanceError] defines the error related to stream performance.
 */
class StreamPerformanceError(
        message: String
) : Throwable(message)
