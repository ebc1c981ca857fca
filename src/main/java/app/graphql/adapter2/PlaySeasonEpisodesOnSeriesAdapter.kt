/*
 * Converts an OnSeries object between JSON and its model. Its only field, seasons, is handed to
 * PlaySeasonEpisodesSeasonsAdapter in both directions.
 */
package app.graphql.adapter2

import app.query.PlaySeasonEpisodesQuery.OnSeries
import app.query.PlaySeasonEpisodesQuery.Seasons
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * seasons is optional. A null or absent key yields OnSeries(seasons = null), and PlaySeasonEpisodesSeasonsAdapter
 * parses any present value.
 */
object PlaySeasonEpisodesOnSeriesAdapter: Adapter<OnSeries> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnSeries {
        var seasons: Seasons? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                // obj(false) opens and closes the seasons object without buffering it. That is
                // enough because PlaySeasonEpisodesSeasonsAdapter never rewinds the reader.
                0 -> seasons = PlaySeasonEpisodesSeasonsAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return OnSeries(
            seasons = seasons)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnSeries) {
    writer.name("seasons")
        // A null seasons is written as JSON null.
        PlaySeasonEpisodesSeasonsAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.seasons)
    }

    /**
     * The index of "seasons" here, 0, is the branch number in fromJson's when, so the two must
     * stay aligned.
     */
    private val responseNames: List<String> = listOf("seasons")
}
