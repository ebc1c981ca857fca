/*
 * Maps a JSON object holding a guid string to ShallowMovieFragment.ContentProvider2 and back,
 * through Apollo's Adapter interface, with a non-null guid required in both directions.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowMovieFragmentContentProviderAdapter : Adapter<ShallowMovieFragment.ContentProvider2> {
  /**
   * Index 0 of this list is the result selectName gives for guid, which the branch below relies
   * on.
   */
  private val FIELD_NAMES: List<String> = listOf("guid")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowMovieFragment.ContentProvider2 {
    var guid: String? = null
    while (true) {
      // Any result other than 0 ends the loop, and a second guid key replaces the first value.
      when (reader.selectName(FIELD_NAMES)) {
        // StringAdapter expects a non-null string value.
        0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // guid is required: if the field never appears, guid!! throws NullPointerException instead of
    // building a half-filled object.
    return ShallowMovieFragment.ContentProvider2(guid = guid!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowMovieFragment.ContentProvider2,
  ) {
    // Only the name and value are written here, so the caller opens and closes the enclosing
    // object.
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
