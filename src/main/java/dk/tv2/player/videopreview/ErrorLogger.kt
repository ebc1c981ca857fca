package dk.tv2.player.videopreview

/**
 * Receives errors of the video preview code as tag, message and cause.
 */
fun interface ErrorLogger {
    fun log(tag: String, message: String, throwable: Throwable)
}
