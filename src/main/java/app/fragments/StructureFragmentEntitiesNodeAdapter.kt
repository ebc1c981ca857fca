/*
 * Reads a StructureFragment.Node in two passes over the same JSON object: first for its
 * __typename, then again from the start for the fields of the shallow entity fragment. toJson
 * writes __typename followed by the fragment's fields into the object the caller keeps open.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object StructureFragmentEntitiesNodeAdapter : Adapter<StructureFragment.Node> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment.Node {
    var typename: String? = null
    // This loop keeps only __typename but runs to the end of the object, which is why the reader
    // must be rewound before the fragment is parsed.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Go back to the start of the object so the fragment adapter reads all of it
    reader.rewind()
    val shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws a NullPointerException when the object has no __typename key.
    return StructureFragment.Node(
      __typename = typename!!,
      shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StructureFragment.Node
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEntityFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
