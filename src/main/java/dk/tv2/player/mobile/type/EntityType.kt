/*
 * Maps raw EntityType strings to the six entity kinds, plus an UNKNOWN__ fallback.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo3.api.EnumType

enum class EntityType(
  val rawValue: String
) {
  BROADCAST("BROADCAST"),
  EPISODE("EPISODE"),
  EVENT("EVENT"),
  MOVIE("MOVIE"),
  PROGRAM("PROGRAM"),
  SERIES("SERIES"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    private val typeInfo = EnumType("EntityType", listOf("BROADCAST","EPISODE","EVENT","MOVIE","PROGRAM","SERIES"))

    /**
     * Linear search over values(); for example, "MOVIE" returns MOVIE, while "Movie" returns
     * UNKNOWN__ because the comparison is case-sensitive.
     */
    fun fromRawValue(rawValue: String): EntityType =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__

  }
}
