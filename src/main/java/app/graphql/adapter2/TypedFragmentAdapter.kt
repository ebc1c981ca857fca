/*
 * Reads and writes a PlayAndroidTvStructuresPageQuery node that carries __typename plus the
 * StructureExtended fragment. fromJson reads __typename, rewinds, and lets
 * StructureExtendedAdapter read the same object again. toJson writes __typename and then the
 * fragment's fields into the same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import app.fragments.StructureExtendedAdapter
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object TypedFragmentAdapter : Adapter<PlayAndroidTvStructuresPageQuery.Node> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvStructuresPageQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this, StructureExtendedAdapter would start after the fields the loop already
    // consumed.
    reader.rewind()
    val structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)
    // typename!! is checked only after the fragment is read, and a missing __typename throws
    // NullPointerException there.
    return PlayAndroidTvStructuresPageQuery.Node(
        __typename = typename!!,
        structureExtendedFragment = structureExtendedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresPageQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    StructureExtendedAdapter.toJson(writer, customScalarAdapters,
        value.structureExtendedFragment)
  }
}
