package analytics

import dk.tv2.player.core.apollo.errors.PlaybackErrorException

/**
 * Formats PlaybackErrorException into NPAW-compatible error message format
 */
class NpawErrorFormatter {

    companion object

    /**
     * Formats a PlaybackErrorException into the format expected by NPAW Analytics
     * Expected format: OVP_ERROR: [ErrorType]
     */
    fun format(error: PlaybackErrorException): String {
        // Uses the raw type when present, otherwise the type itself. A null type prints as
        // "null".
        val errorType = error.error.rawType 
            ?: error.error.type
        return "OVP_ERROR: $errorType"
    }
}
