/*
 * Maps raw MaxBPS strings to constants; fromRawValue matches the whole string, so "MAX_BPS_4000"
 * returns MAX_BPS_4000 and "4000" returns UNKNOWN__.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class MaxBPS(
  val rawValue: String
) {
  IGNORE("IGNORE"),
  MAX_BPS_4000("MAX_BPS_4000"),
  MAX_BPS_5400("MAX_BPS_5400"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("MaxBPS", listOf("IGNORE","MAX_BPS_4000","MAX_BPS_5400"))

    fun fromRawValue(rawValue: String): MaxBPS =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
