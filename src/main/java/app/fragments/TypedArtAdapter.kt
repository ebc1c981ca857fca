/*
 * Decodes a PresentationArt3 in two passes over one JSON object. The first pass reads its
 * __typename, and the second reads the ArtFragment fields through ArtAdapter after rewinding.
 * Writing puts both into the same flat object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedArtAdapter : Adapter<EntityFragment.PresentationArt3> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.PresentationArt3 {
    var typename: String? = null
    // Only index 0 continues the loop, so this pass ends once selectName reports anything else.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters)
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val artFragment: ArtFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws if the object carried no __typename.
    return EntityFragment.PresentationArt3(
      __typename = typename!!,
      artFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`:
      EntityFragment.PresentationArt3) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }
}
