/*
 * Maps raw DynamicRange strings such as "HDR" and "SDR" to constants; fromRawValue returns
 * UNKNOWN__ when a string matches no declared rawValue.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class DynamicRange(
  val rawValue: String
) {
  HDR("HDR"),
  IGNORE("IGNORE"),
  SDR("SDR"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("DynamicRange", listOf("HDR","IGNORE","SDR"))

    fun fromRawValue(rawValue: String): DynamicRange =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
