/*
 * Converts a JSON object to and from ShallowEpisodeFragment.ContentProvider2 through the Apollo
 * Adapter interface. fromJson scans the keys with selectName and keeps the guid value, and toJson
 * writes that single key back. ShallowEpisodeFragmentResponseAdapter calls it through
 * obj().nullable() for contentProvider, so that wrapper handles the object's braces and a JSON
 * null.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads an object whose only kept field is guid, and guid is required.
 */
object ShallowEpisodeFragmentContentProviderAdapter : Adapter<ShallowEpisodeFragment.ContentProvider2> {
  private val RESPONSE_NAMES = listOf("guid")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowEpisodeFragment.ContentProvider2 {
    var guid: String? = null
    while (true) {
      // Only index 0 assigns, and a repeated guid key overwrites the earlier value; any other
      // result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Throws NullPointerException when "guid" was absent or null.
    return ShallowEpisodeFragment.ContentProvider2(
      guid = guid!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowEpisodeFragment.ContentProvider2
  ) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
