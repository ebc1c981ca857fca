/*
 * Serializes the six variables of PlayAndroidTvStructuresDiscoverQuery as name/value pairs, and
 * its fromJson always throws. platform and structureEntitySort go through the project's
 * PlatformTypeAdapter and SortTypeAdapter. path goes through StringAdapter, and the three numeric
 * values go through IntAdapter.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresDiscoverQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StructureFilterInputAdapter : Adapter<PlayAndroidTvStructuresDiscoverQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayAndroidTvStructuresDiscoverQuery = throw IllegalStateException("Input type used in output position")
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresDiscoverQuery
  ) {
    // No beginObject or endObject is called here, so the writer must already be inside an open
    // object when toJson starts.
    writer.name("platform")
    PlatformTypeAdapter.toJson(writer, customScalarAdapters, value.platform)
    writer.name("path")
    StringAdapter.toJson(writer, customScalarAdapters, value.path)
    writer.name("structureLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.structureLimit)
    writer.name("structureEntityLimit")
    IntAdapter.toJson(writer, customScalarAdapters, value.structureEntityLimit)
    writer.name("structureEntitySort")
    SortTypeAdapter.toJson(writer, customScalarAdapters, value.structureEntitySort)
    // Each name call is followed by exactly one value write, which keeps the writer's name/value
    // pairing intact through this last field.
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
