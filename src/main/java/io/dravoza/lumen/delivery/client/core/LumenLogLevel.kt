package io.dravoza.lumen.delivery.client.core

/**
 * Sorted by ascending verbosity
 * 1 critical - A critical situation which will have a striking effect on playback or the client performances
 * 2 error - A part is not functioning properly. A fallback will probably be used
 * 3 warning - Something odd happened but does not impact client functionality in the near future
 * 4 info - A standard event happened like player loading, switching quality, etc...
 * 5 debug - Debug informations for later parsing
 * 6 trace - Very verbose logs
 */
enum class LumenLogLevel(val value: String, val level: Int) {
    OFF("", 0),
    CRITICAL("critical", 1),
    ERROR("error", 2),
    WARNING("warning", 3),
    INFO("info", 4),
    DEBUG("debug", 5),
    TRACE("trace", 6);

    /**
     * The value padded with one space on each side, e.g. " error " for ERROR.
     */
    val spaced: String = " $value "

    companion object {
        fun fromDravozaConfig(dravozaStringLogLevel: String?): LumenLogLevel =
            try {
                // valueOf matches the constant name, e.g. "TRACE", not the lowercase value
                // "trace". A null, lowercase or unknown string falls back to DEBUG.
                valueOf(dravozaStringLogLevel ?: throw NullPointerException())
            } catch (e: Exception) {
                DEBUG
            }
    }
}
