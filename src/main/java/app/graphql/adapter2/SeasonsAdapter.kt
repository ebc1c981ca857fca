/*
 * Converts OnSeries to and from JSON. Its one optional field "seasons" is delegated to
 * PlayAndroidTvSeriesSeasonSeasonsAdapter, wrapped so that both an object and JSON null
 * round-trip.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvSeriesSeasonQuery.OnSeries
import app.query.PlayAndroidTvSeriesSeasonQuery.Seasons
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object SeasonsAdapter : Adapter<OnSeries> {

  private val RESPONSE_NAMES = listOf(
      "seasons"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : OnSeries {
    // Left null when "seasons" is missing or is JSON null, and OnSeries takes that null as is.
    var seasons : Seasons? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The Seasons object itself is read unbuffered. Only its nodes are buffered, inside
        // PlayAndroidTvSeriesSeasonSeasonsAdapter.
        0 -> seasons =
            PlayAndroidTvSeriesSeasonSeasonsAdapter.obj().nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }
    return OnSeries(
        seasons = seasons
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: OnSeries) {
    // The key is always written, so a null seasons value becomes "seasons": null rather than being
    // left out.
    writer.name("seasons")
    PlayAndroidTvSeriesSeasonSeasonsAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.seasons)
  }
}
