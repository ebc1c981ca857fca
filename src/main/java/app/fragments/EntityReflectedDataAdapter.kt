/*
 * Parses and writes MovieFragment.Progress2, whose JSON object carries a __typename plus the
 * fields that PlaybackProgressAdapter reads from that same object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityReflectedDataAdapter : Adapter<MovieFragment.Progress2> {
  private val FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.Progress2 {
    var typename: String? = null
    // Only __typename is picked out here, and the loop ends on the first selectName result that is
    // not 0.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment's fields
    reader.rewind()
    val progressFragment = PlaybackProgressAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws when the object had no __typename field.
    return MovieFragment.Progress2(__typename = typename!!, progressFragment = progressFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Progress2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No new object is opened here, so the fragment's fields land beside __typename in the same
    // JSON object.
    PlaybackProgressAdapter.toJson(writer, customScalarAdapters, value.progressFragment)
  }
}
