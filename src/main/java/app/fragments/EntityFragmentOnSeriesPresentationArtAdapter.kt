/*
 * Converts EntityFragment.PresentationArt5, joining the object's __typename with an art fragment
 * that ArtAdapter reads from the same object. It relies on EntityFragmentOnSeriesAdapter wrapping
 * it in obj(true), which buffers the object so reader.rewind() can restart it.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityFragmentOnSeriesPresentationArtAdapter : Adapter<EntityFragment.PresentationArt5> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.PresentationArt5 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the fragment's fields from the start of the same object
    reader.rewind()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)
    // __typename!! throws a NullPointerException when the type name was missing.
    return EntityFragment.PresentationArt5(
      __typename = __typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.PresentationArt5
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // ArtAdapter writes its fields into the object that already holds __typename.
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }
}
