/*
 * Converts a JSON object holding "url" and "format" to TeaserFragment.Animation and back. The url
 * goes through StringAdapter, and the format goes through the scalar adapter imported as
 * AnimationFormatResponseAdapter, because this object already uses the name
 * AnimationFormatAdapter. Keys may arrive in any order, and toJson writes url first, then format.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.AnimationFormatAdapter as AnimationFormatResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.AnimationFormat

object AnimationFormatAdapter : Adapter<TeaserFragment.Animation> {
  private val RESPONSE_NAMES = listOf("url", "format")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TeaserFragment.Animation {
    var url: String? = null
    var format: AnimationFormat? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> format = AnimationFormatResponseAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both !! throw NullPointerException when the object lacked that key.
    return TeaserFragment.Animation(
      url = url!!,
      format = format!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TeaserFragment.Animation
  ) {
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("format")
    AnimationFormatResponseAdapter.toJson(writer, customScalarAdapters, value.format)
  }
}
