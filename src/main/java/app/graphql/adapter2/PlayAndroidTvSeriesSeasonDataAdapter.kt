/*
 * Converts Data of PlayAndroidTvSeriesSeasonQuery, which holds one nullable entity, to and from
 * JSON. It uses SeriesRefAdapter, wrapped as buffered and nullable.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSeriesSeasonQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvSeriesSeasonDataAdapter : Adapter<PlayAndroidTvSeriesSeasonQuery.Data> {
    private val fieldNames = listOf("entity")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesSeasonQuery.Data {
        var _entity: PlayAndroidTvSeriesSeasonQuery.Entity2? = null
        // The loop body runs only when selectName returns 0 for 'entity'. Any other result ends
        // the loop, so a response without 'entity' yields Data(entity = null).
        while (reader.selectName(fieldNames) == 0) {
            _entity = SeriesRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        }
        return PlayAndroidTvSeriesSeasonQuery.Data(entity = _entity)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesSeasonQuery.Data) {
        // Writes into an object the caller has already opened, and a null entity becomes JSON
        // null.
        writer.name("entity")
        SeriesRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
    }
}
