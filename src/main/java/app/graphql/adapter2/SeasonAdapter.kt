/*
 * Maps the data root of PlayAndroidTvSeasonEpisodesQuery to Data with one optional season field.
 * That field is read and written through EpisodesAdapter as an unbuffered object that may be null.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvSeasonEpisodesQuery.Data
import app.query.PlayAndroidTvSeasonEpisodesQuery.Season2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object SeasonAdapter : Adapter<Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "season",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var _season: Season2? = null

    // Keys other than season set nothing here. The loop ends when selectName reports no further
    // matching name, and an absent season stays null.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _season = EpisodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return Data(
      season = _season
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("season")
    EpisodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.season)
  }
}
