/*
 * Turns any Throwable into one message string for error reporting.
 */
package app.analytics.conviva

import dk.tv2.player.core.apollo.errors.PlaybackErrorException

class ErrorMessageFormatter {

    fun format(error: Throwable): String {
        // Playback errors give "OVP_ERROR: " plus rawType, or type when rawType is null. Other
        // errors give the message or toString(), then the cause's message if there is one, then
        // the class name.
        val cause = if (error is PlaybackErrorException) {
            "OVP_ERROR: ${error.error.rawType ?: error.error.type}"
        } else {
            if (error.cause != null) {
                "${error.message ?: error.toString()}: ${error.cause?.message} [${error.javaClass.name}]"
            } else {
                "${error.message ?: error.toString()} [${error.javaClass.name}]"
            }
        }
        return cause
    }

    companion object
}
