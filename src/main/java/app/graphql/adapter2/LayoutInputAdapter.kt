/*
 * Serializes the variables of PlayAndroidTvStructuresMyListQuery as six JSON name/value pairs and
 * refuses to deserialize. Platform and sort values go through PlatformTypeAdapter and
 * SortTypeAdapter, the path through StringAdapter and the three numbers through IntAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LayoutInputAdapter : Adapter<PlayAndroidTvStructuresMyListQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery {
        // Every call throws, so the adapter serves only the writing direction.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery
    ) {
        // All six fields use non-null adapters, so each must have a value. The order written here
        // is the order the keys appear in the JSON, and write adds no braces of its own.
        with(value) {
            writer.name("platform")
            PlatformTypeAdapter.toJson(writer, customScalarAdapters, platform)
            writer.name("path")
            StringAdapter.toJson(writer, customScalarAdapters, path)
            writer.name("structureLimit")
            IntAdapter.toJson(writer, customScalarAdapters, structureLimit)
            writer.name("structureEntityLimit")
            IntAdapter.toJson(writer, customScalarAdapters, structureEntityLimit)
            writer.name("structureEntitySort")
            SortTypeAdapter.toJson(writer, customScalarAdapters, structureEntitySort)
            writer.name("width")
            IntAdapter.toJson(writer, customScalarAdapters, width)
        }
    }
}
