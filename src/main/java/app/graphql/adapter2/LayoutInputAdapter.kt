package app.graphql.adapter2

import E1.d_2
import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Serialises the variables of PlayAndroidTvStructuresMyListQuery. It only writes and never parses.
 */
object LayoutInputAdapter : Adapter<PlayAndroidTvStructuresMyListQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery {
        // Input variables are only ever sent, so any attempt to read them is rejected at once.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresMyListQuery
    ) {
        // Writes six keys in a fixed order. platform and structureEntitySort go through their own
        // adapters' write and the rest through Adapters. A new variable needs both a key and a
        // value call here.
        with(value) {
            writer.W0("platform")
            PlatformTypeAdapter.write(writer, customScalarAdapters, platform)
            writer.W0("path")
            Adapters.a.toJson(writer, customScalarAdapters, path)
            writer.W0("structureLimit")
            Adapters.b.toJson(writer, customScalarAdapters, structureLimit)
            writer.W0("structureEntityLimit")
            Adapters.b.toJson(writer, customScalarAdapters, structureEntityLimit)
            writer.W0("structureEntitySort")
            SortTypeAdapter.write(writer, customScalarAdapters, structureEntitySort)
            writer.W0("width")
            Adapters.b.toJson(writer, customScalarAdapters, width)
        }
    }
}
