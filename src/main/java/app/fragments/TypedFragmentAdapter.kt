/*
 * Converts EntityFragment.Node5 to and from JSON. It reads the __typename key, then rewinds so
 * ArtAdapter can parse an ArtFragment from the same object. On output it writes __typename and
 * then the art fragment into that one object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedFragmentAdapter : Adapter<EntityFragment.Node5> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityFragment.Node5 {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read from the start of the same object.
    reader.rewind()
    val artFragment: ArtFragment = ArtAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! throw NullPointerException.
    return EntityFragment.Node5(
      __typename = typename!!,
      artFragment = artFragment
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Node5,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // No name is written before this call, so whatever ArtAdapter emits goes into this object
    // alongside __typename.
    ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
  }

  private val RESPONSE_KEYS: List<String> = listOf(
    "__typename"
  )
}
