/*
 * Builds Node2 in two passes over one JSON object. The first pass takes only __typename; the
 * reader is then rewound so StructureExtendedAdapter parses its fragment from the start. toJson
 * writes __typename and then passes the same writer to the fragment adapter.
 */
package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.StructuresPopupQuery.Node2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object TypenameHolderAdapter : Adapter<Node2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node2 {
    var _typename: String? = null

    // Only __typename is captured in this pass; every other field is left for the fragment pass.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val structureExtendedFragment =
        StructureExtendedAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename throws NullPointerException here, after the fragment has already been
    // parsed.
    val typename = _typename!!

    return Node2(
      __typename = typename,
      structureExtendedFragment = structureExtendedFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
  }
}
