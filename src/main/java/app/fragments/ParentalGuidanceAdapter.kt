/*
 * Reads a parental guidance object in two passes. The first pass takes __typename, then rewind()
 * returns to the object's start so ContentRatingAdapter can build parentalGuidanceFragment from
 * the same members. Because of the rewind, callers must pass a buffered reader, which
 * EpisodeAdapter does through obj(true).
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ParentalGuidanceAdapter : Adapter<EpisodeFragment.ParentalGuidance2> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.ParentalGuidance2 {
    var __typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without rewind() the reader would sit at the end of the object, leaving ContentRatingAdapter
    // nothing to read.
    reader.rewind()
    val parentalGuidanceFragment = ContentRatingAdapter.fromJson(reader, customScalarAdapters)
    return EpisodeFragment.ParentalGuidance2(
      __typename = __typename!!,
      parentalGuidanceFragment = parentalGuidanceFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.ParentalGuidance2,
  ) {
    // ContentRatingAdapter then writes its members straight after __typename, with no member name
    // of its own, so both share one object.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentRatingAdapter.toJson(writer, customScalarAdapters,
        value.parentalGuidanceFragment)
  }
}
