/*
 * Decodes one structure object in two passes over the same buffered JSON: first the __typename
 * key, then, after rewinding, the fields of StructureExtendedAdapter's fragment. Encoding writes
 * __typename and then lets the fragment adapter add its fields to the same object. The caller must
 * therefore have the object open, which obj(true) in PlayStructureDataAdapter does.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.fragments.StructureExtendedAdapter
import app.query.PlayStructureQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object PlayStructureStructureAdapter : Adapter<PlayStructureQuery.Structure> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayStructureQuery.Structure {
    var typename: String? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }
    reader.rewind()
    // the fragment's fields are read from the same object
    val structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)
    // __typename is required: if no such key was seen, typename!! throws NullPointerException.
    return PlayStructureQuery.Structure(
        __typename = typename!!,
        structureExtendedFragment = structureExtendedFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayStructureQuery.Structure) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
  }

  private val RESPONSE_NAMES = listOf("__typename")
  const val STABILITY = 8
}
