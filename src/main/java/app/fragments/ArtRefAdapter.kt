/*
 * Converts PresentationArt2 to and from JSON. __typename is handled here, and ArtAdapter turns the
 * rest of the same JSON object into artFragment. No beginObject or endObject call appears, so the
 * caller opens and closes the object around both passes.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object ArtRefAdapter : Adapter<EntityFragment.PresentationArt2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.PresentationArt2 {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Moves the reader back to the start of this object, so ArtAdapter also sees the names the
    // loop already consumed.
    reader.rewind()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename makes the !! throw NullPointerException.
    return EntityFragment.PresentationArt2(
      __typename = __typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: EntityFragment.PresentationArt2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }
}
