package app.graphql.adapter2

import app.query.PlayAndroidTvSeriesSeasonQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.BooleanExpressions
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads an Entity2; onSeries is set only when the __typename check below passes, else it stays
 * null.
 */
object SeriesRefAdapter : Adapter<PlayAndroidTvSeriesSeasonQuery.Entity2> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesSeasonQuery.Entity2 {
        var __typename: String? = null

        var onSeries: PlayAndroidTvSeriesSeasonQuery.OnSeries? = null
        // Loops while the next name is "__typename"; the last value read wins.
        while (reader.selectName(fieldNames) == 0) {
            __typename = Adapters.a.fromJson(reader, customScalarAdapters)
        }
        // A response without __typename fails here with IllegalStateException.
        check(__typename != null) {
            "__typename was not found".toString()
        }
        if (BooleanExpressions.b(BooleanExpressions.c("Series"), customScalarAdapters.e().b(), (__typename as String), customScalarAdapters.e(), null)) {
            // Called just before the seasons fields are read; keep this order.
            reader.l()
            onSeries = SeasonsAdapter.fromJson(reader, customScalarAdapters)
        }
        return PlayAndroidTvSeriesSeasonQuery.Entity2(__typename = __typename, onSeries = onSeries)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesSeasonQuery.Entity2) {
        writer.W0("__typename")
        Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
        val onSeries = value.onSeries
        // With onSeries null, only __typename goes out.
        if (onSeries != null) {
            SeasonsAdapter.toJson(writer, customScalarAdapters, onSeries)
        }
    }
}
