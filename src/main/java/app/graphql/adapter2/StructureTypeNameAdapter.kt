/*
 * Builds PlayAndroidTvStructuresDiscoverQuery.Node from one structure object in two passes.
 * '__typename' is read first, then the reader is sent back to the object's start and
 * StructureExtendedAdapter reads the same object as the fragment. Writing emits '__typename' and
 * then lets the fragment adapter write its fields after it.
 */
package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.PlayAndroidTvStructuresDiscoverQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Response Adapter for a structure node: reads '__typename', then rewinds and reads the
 * fragment fields from the same object.
 */
object StructureTypeNameAdapter : Adapter<PlayAndroidTvStructuresDiscoverQuery.Node> {
  val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvStructuresDiscoverQuery.Node {
    var _typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind() works only on a reader that can return to the object's start, such as the buffered
    // one that obj(true) provides.
    reader.rewind()
    val _structureExtendedFragment = StructureExtendedAdapter.fromJson(reader, customScalarAdapters)
    // _typename!! throws when the object had no '__typename' key.
    return PlayAndroidTvStructuresDiscoverQuery.Node(
      _typename!!,
      _structureExtendedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidTvStructuresDiscoverQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment)
  }
}
