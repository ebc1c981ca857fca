/*
 * Converts OnSeries of PlayAndroidTvSeriesEpisodesQuery, which holds an optional episodes object,
 * to and from JSON using PlayAndroidTvSeriesEpisodesEpisodesAdapter. toJson delegates to write.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvSeriesEpisodesQuery.Episodes
import app.query.PlayAndroidTvSeriesEpisodesQuery.OnSeries
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvSeriesEpisodesOnSeriesAdapter : Adapter<OnSeries> {
    private val EPISODES_KEYS = listOf("episodes")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnSeries) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnSeries) {
        writer.name("episodes")
        // Unbuffered obj() is enough here, because PlayAndroidTvSeriesEpisodesEpisodesAdapter
        // reads its fields once and never rewinds.
        PlayAndroidTvSeriesEpisodesEpisodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.episodes)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnSeries {
        var episodes: Episodes? = null
        // Each selectName result of 0 reads episodes, and any other result ends the loop. A
        // missing or null 'episodes' therefore leaves episodes null.
        while (reader.selectName(EPISODES_KEYS) == 0) {
            episodes = PlayAndroidTvSeriesEpisodesEpisodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }


        return OnSeries(
            episodes
        )
    }

}
