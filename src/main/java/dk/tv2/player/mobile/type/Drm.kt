/*
 * Maps raw Drm strings to constants by exact match.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class Drm(
  val rawValue: String
) {
  FAIRPLAY("FAIRPLAY"),
  /**
   * Matched from the exact string "NONE"; it is separate from UNKNOWN__, which fromRawValue
   * returns for unmatched strings.
   */
  NONE("NONE"),
  PLAYREADY("PLAYREADY"),
  WIDEVINE("WIDEVINE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("Drm", listOf("FAIRPLAY","NONE","PLAYREADY","WIDEVINE"))

    fun fromRawValue(rawValue: String): Drm =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
