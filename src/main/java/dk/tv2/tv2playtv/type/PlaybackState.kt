/*
 * Maps the schema's PlaybackState strings to nine known states plus UNKNOWN__. Callers that branch
 * on the state get UNKNOWN__ for any value the enum does not list, so a when over it needs a
 * branch for that case.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class PlaybackState(val rawValue: String) {
    CONTINUE_TO_NEXT_EPISODE("CONTINUE_TO_NEXT_EPISODE"),
    PLAY("PLAY"),
    PLAY_FIRST("PLAY_FIRST"),
    PLAY_FIRST_PART("PLAY_FIRST_PART"),
    PLAY_LATEST("PLAY_LATEST"),
    PLAY_SPECIFIC_EPISODE("PLAY_SPECIFIC_EPISODE"),
    PLAY_SPECIFIC_PART("PLAY_SPECIFIC_PART"),
    RESUME("RESUME"),
    WATCH_AGAIN("WATCH_AGAIN"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        /**
         * Carries the schema name and the nine known states in declaration order; UNKNOWN__ is
         * absent because it is only the client's fallback.
         */
        private val apolloType = EnumType("PlaybackState", listOf("CONTINUE_TO_NEXT_EPISODE", "PLAY",
            "PLAY_FIRST", "PLAY_FIRST_PART", "PLAY_LATEST", "PLAY_SPECIFIC_EPISODE",
            "PLAY_SPECIFIC_PART", "RESUME", "WATCH_AGAIN"))

        /**
         * "RESUME" returns RESUME; "PAUSE" matches no rawValue and returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PlaybackState {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
