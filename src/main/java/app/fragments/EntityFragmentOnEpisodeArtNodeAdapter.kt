/*
 * Converts EntityFragment.Node1, a type name plus an art fragment. ArtAdapter reads and writes the
 * fragment in the same JSON object as the type name.
 */
package app.fragments

import app.fragments.EntityFragment.Node1
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityFragmentOnEpisodeArtNodeAdapter : Adapter<EntityFragment.Node1> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node1 {
    var typename: String? = null

    // The label names the while as the target of the break in the else branch, which runs when
    // selectName gives -1 because no listed name is left.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws when the object carried no __typename.
    return Node1(
      __typename = typename!!,
      artFragment = artFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node1,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // ArtAdapter appends its fields to the object that already holds __typename, matching how
    // fromJson reads both from one object.
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }
}
