/*
 * Reads and writes an Entity2 of PlayAndroidTvSeriesSeasonQuery, whose onSeries part is filled
 * only when __typename meets the Series type condition. fromJson scans the object once for
 * __typename, then rewinds and lets SeasonsAdapter read the same object again. toJson writes
 * __typename and, if present, the onSeries fields into that same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.PlayAndroidTvSeriesSeasonQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeriesRefAdapter : Adapter<PlayAndroidTvSeriesSeasonQuery.Entity2> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesSeasonQuery.Entity2 {
        var __typename: String? = null

        var onSeries: PlayAndroidTvSeriesSeasonQuery.OnSeries? = null
        while (reader.selectName(fieldNames) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Without __typename, the read stops here with IllegalStateException.
        check(__typename != null) {
            "__typename was not found".toString()
        }
        if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), (__typename as String), customScalarAdapters.adapterContext, null)) {
            // The first loop consumed the whole object, so it must be rewound before
            // SeasonsAdapter reads it. Any other typename leaves onSeries null.
            reader.rewind()
            onSeries = SeasonsAdapter.fromJson(reader, customScalarAdapters)
        }
        return PlayAndroidTvSeriesSeasonQuery.Entity2(__typename = __typename, onSeries = onSeries)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesSeasonQuery.Entity2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        val onSeries = value.onSeries
        // A null onSeries adds nothing after __typename.
        if (onSeries != null) {
            SeasonsAdapter.toJson(writer, customScalarAdapters, onSeries)
        }
    }
}
