/*
 * Maps structure type strings from the Apollo GraphQL schema to enum constants, and gives
 * unrecognised strings a fallback constant.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class StructureType(val rawValue: String) {
  carouselpanel("carouselpanel"),
  categorynavigationdeck("categorynavigationdeck"),
  channelnavigationdeck("channelnavigationdeck"),
  continuedeck("continuedeck"),
  favoritepanel("favoritepanel"),
  allerex("allerex"),
  kidscontinuedeck("kidscontinuedeck"),
  livedeck("livedeck"),
  searchpanel("searchpanel"),
  slidepanel("slidepanel"),
  stackpanel("stackpanel"),
  tileview("tileview"),
  pageteasersearchpanel("pageteasersearchpanel"),
  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The descriptor lists every raw value except UNKNOWN__.
     */
    val descriptor: EnumType = EnumType("StructureType",
    listOf("carouselpanel", "categorynavigationdeck", "channelnavigationdeck", "continuedeck",
          "favoritepanel", "allerex", "kidscontinuedeck", "livedeck", "searchpanel", "slidepanel",
          "stackpanel", "tileview", "pageteasersearchpanel")
  )

    /**
     * Scans the constants in order and compares strings exactly, so "CarouselPanel" returns
     * UNKNOWN__ rather than carouselpanel.
     */
    fun fromRawValue(rawValue: String): StructureType {
      for (value in StructureType.values()) {
        if (value.rawValue == rawValue) return value
      }
      return StructureType.UNKNOWN__
    }
  }
}
