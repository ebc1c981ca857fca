/*
 * Maps raw AudioFormat strings to constants by exact match.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class AudioFormat(
  val rawValue: String
) {
  DASH_SINGLE_PERIOD("DASH_SINGLE_PERIOD"),
  HLS("HLS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("AudioFormat", listOf("DASH_SINGLE_PERIOD","HLS"))

    /**
     * Scans the constants for an equal rawValue and returns UNKNOWN__ instead of throwing when
     * none matches.
     */
    fun fromRawValue(rawValue: String): AudioFormat =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
