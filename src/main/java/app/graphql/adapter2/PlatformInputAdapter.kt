/*
 * Serializes the six variables of PlayAndroidTvStructuresPageQuery into the current JSON object in
 * a fixed order. Platform and the entity sort use the scalar adapters from app.graphql.scalar, and
 * the rest use the built-in Int and String adapters. Parsing is not supported and throws.
 */
package app.graphql.adapter2

import app.graphql.scalar.PlatformTypeAdapter
import app.graphql.scalar.SortTypeAdapter
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlatformInputAdapter : Adapter<PlayAndroidTvStructuresPageQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidTvStructuresPageQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvStructuresPageQuery
    ) {
        writer.name("platform")
        // PlatformTypeAdapter and SortTypeAdapter decide how their values appear in JSON; this
        // adapter only supplies the key names.
        PlatformTypeAdapter.toJson(writer, customScalarAdapters, value.platform)
        writer.name("path")
        StringAdapter.toJson(writer, customScalarAdapters, value.path)
        writer.name("structureLimit")
        // Both limits are written exactly as given, with no range check here.
        IntAdapter.toJson(writer, customScalarAdapters, value.structureLimit)
        writer.name("structureEntityLimit")
        IntAdapter.toJson(writer, customScalarAdapters, value.structureEntityLimit)
        writer.name("structureEntitySort")
        SortTypeAdapter.toJson(writer, customScalarAdapters, value.structureEntitySort)
        writer.name("width")
        IntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
