/*
 * Maps raw Format strings to constants by exact, case-sensitive match.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class Format(
  val rawValue: String
) {
  DASH_MULTI_PERIOD("DASH_MULTI_PERIOD"),
  DASH_SINGLE_PERIOD("DASH_SINGLE_PERIOD"),
  HLS("HLS"),
  HTTP_LIVE("HTTP_LIVE"),
  ISM("ISM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("Format", listOf("DASH_MULTI_PERIOD","DASH_SINGLE_PERIOD","HLS","HTTP_LIVE","ISM"))

    /**
     * Returns the constant whose rawValue equals the input; the rawValues are distinct, so at most
     * one matches, and any other string gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): Format =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
