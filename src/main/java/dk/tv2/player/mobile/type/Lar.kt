/*
 * Maps raw Lar strings to constants; fromRawValue never throws and falls back to UNKNOWN__ for
 * strings outside the declared list.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class Lar(
  val rawValue: String
) {
  GOOGLE("GOOGLE"),
  IGNORE("IGNORE"),
  NO_LAR("NO_LAR"),
  VELNODEX_CS("VELNODEX_CS"),
  VELNODEX_SS("VELNODEX_SS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("Lar", listOf("GOOGLE","IGNORE","NO_LAR","VELNODEX_CS","VELNODEX_SS"))

    fun fromRawValue(rawValue: String): Lar =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
