/*
 * Maps raw CapabilityType strings to constants, and each rawValue is the constant's own name.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class CapabilityType(
  val rawValue: String
) {
  AUDIOCODEC("AUDIOCODEC"),
  CODEC("CODEC"),
  DRM("DRM"),
  DYNAMICRANGE("DYNAMICRANGE"),
  FORMAT("FORMAT"),
  FRAMERATE("FRAMERATE"),
  LAR("LAR"),
  MAXBPS("MAXBPS"),
  MINBPS("MINBPS"),
  RESOLUTION("RESOLUTION"),
  SEGMENTATION("SEGMENTATION"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Apollo type descriptor that names the GraphQL enum and its eleven known values; UNKNOWN__ is
     * left out because it is the fallback for unmatched input.
     */
    private val typeInfo = EnumType("CapabilityType", listOf("AUDIOCODEC","CODEC","DRM","DYNAMICRANGE","FORMAT","FRAMERATE","LAR","MAXBPS","MINBPS","RESOLUTION","SEGMENTATION"))

    fun fromRawValue(rawValue: String): CapabilityType =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
