/*
 * Converts StructuresProgramQuery.Node between JSON and its model; the model is a __typename plus
 * the fields of the extended structure fragment. fromJson reads __typename, rewinds to the start
 * of the same object and lets StructureExtendedAdapter read it in full. writeValue writes
 * __typename followed by the fragment's fields, so the result is one flat object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.StructureExtendedAdapter
import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedNodeAdapter : Adapter<StructuresProgramQuery.Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Node {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only the typename is kept from this pass; every other field is left for
        // StructureExtendedAdapter after the rewind.
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) as String
        else -> break
      }
    }
    // The fragment is read from the same object
    reader.rewind()
    // Because this runs after the rewind, the fragment adapter sees __typename again along with
    // the rest of the object.
    val structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)
    // A Node without __typename fails here with NullPointerException from !!.
    return StructuresProgramQuery.Node(
      __typename = __typename!!,
      structureExtendedFragment = structureExtendedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Node,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment is written with no key of its own, at the same level as __typename.
    StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
  }
}
