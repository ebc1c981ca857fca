/*
 * Converts one JSON object to and from EntityFragment.Node3. fromJson takes __typename, rewinds,
 * and then lets ArtAdapter parse the same object, while toJson writes __typename and then
 * ArtAdapter's fields.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ArtNodeAdapter : Adapter<EntityFragment.Node3> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Node3 {
    var typename: String? = null
    while (true) {
      // selectName gives 0 for __typename. Any other result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Go back to the start of the object so the fragment adapter reads all of it
    reader.rewind()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)
    // If __typename never appeared, typename!! throws a NullPointerException.
    return EntityFragment.Node3(
      __typename = typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment.Node3
  ) {
    // Neither beginObject nor endObject is called, so whatever wraps this adapter must open and
    // close the object around these writes.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
