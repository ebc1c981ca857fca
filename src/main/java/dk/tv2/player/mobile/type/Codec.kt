/*
 * Maps raw Codec strings such as "H265" to constants; fromRawValue returns UNKNOWN__ for any value
 * not declared here, so callers need not catch exceptions.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class Codec(
  val rawValue: String
) {
  AV1("AV1"),
  H264("H264"),
  H265("H265"),
  IGNORE("IGNORE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("Codec", listOf("AV1","H264","H265","IGNORE"))

    fun fromRawValue(rawValue: String): Codec =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
