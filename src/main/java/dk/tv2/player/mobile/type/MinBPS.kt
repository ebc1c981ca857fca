/*
 * Maps raw MinBPS strings to constants, with IGNORE and MIN_BPS_150 as the only known values and
 * UNKNOWN__ for everything else.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class MinBPS(
  val rawValue: String
) {
  IGNORE("IGNORE"),
  MIN_BPS_150("MIN_BPS_150"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("MinBPS", listOf("IGNORE","MIN_BPS_150"))

    fun fromRawValue(rawValue: String): MinBPS =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
