/*
 * Maps raw AudioCodec strings to constants; fromRawValue compares case-sensitively, so "aac"
 * yields UNKNOWN__ rather than AAC.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class AudioCodec(
  val rawValue: String
) {
  AAC("AAC"),
  AC3("AC3"),
  IGNORE("IGNORE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("AudioCodec", listOf("AAC","AC3","IGNORE"))

    fun fromRawValue(rawValue: String): AudioCodec =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
