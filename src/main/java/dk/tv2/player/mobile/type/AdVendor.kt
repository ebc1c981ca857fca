/*
 * Maps the raw strings of the GraphQL AdVendor enum to Kotlin constants, with UNKNOWN__ catching
 * any string that is not listed.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class AdVendor(
  val rawValue: String
) {
  DFP("DFP"),
  DFPDAI("DFPDAI"),
  DFPPREROLL("DFPPREROLL"),
  GOOGLE("GOOGLE"),
  IGNORE("IGNORE"),
  /**
   * A real value, matched only by the exact string "UNKNOWN"; it is distinct from the UNKNOWN__
   * fallback.
   */
  UNKNOWN("UNKNOWN"),
  VELNODEX_CS("VELNODEX_CS"),
  VELNODEX_SS("VELNODEX_SS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("AdVendor", listOf("DFP","DFPDAI","DFPPREROLL","GOOGLE","IGNORE","UNKNOWN","VELNODEX_CS","VELNODEX_SS"))

    fun fromRawValue(rawValue: String): AdVendor =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
