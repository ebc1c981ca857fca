package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresHomeQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import jsonio.ResponseWriter

/**
 * Serializes the variables of the structures-home query. It only writes and never reads.
 */
object StructureFilterInputAdapter2 : Adapter<PlayAndroidTvStructuresHomeQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresHomeQuery {
    // Reading is unsupported: fromJson throws IllegalStateException for every input.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresHomeQuery,
  ) {
    writeFilterInput(writer, customScalarAdapters, value)
  }

  fun writeFilterInput(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresHomeQuery,
  ) {
    // All six variables are written in this fixed order on every call. platform and
    // structureEntitySort go through their own scalar adapters rather than Adapters.
    writer.name("platform")
    PlatformTypeAdapter.write(writer, customScalarAdapters, value.platform)
    writer.name("path")
    Adapters.a.toJson(writer, customScalarAdapters, value.path)
    writer.name("structureLimit")
    Adapters.b.toJson(writer, customScalarAdapters, value.structureLimit)
    writer.name("structureEntityLimit")
    Adapters.b.toJson(writer, customScalarAdapters, value.structureEntityLimit)
    writer.name("structureEntitySort")
    SortTypeAdapter.write(writer, customScalarAdapters, value.structureEntitySort)
    writer.name("width")
    Adapters.b.toJson(writer, customScalarAdapters, value.width)
  }
}
