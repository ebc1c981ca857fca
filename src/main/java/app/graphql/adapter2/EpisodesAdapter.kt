/*
 * Converts Season2 to and from JSON with the same shape both ways: fromJson loops over field
 * names, and toJson writes the single key back.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Season2 holds one optional "episodes" object, which is delegated to PlayAndroidTvSeasonEpisodesEpisodesAdapter.
 */
object EpisodesAdapter : Adapter<PlayAndroidTvSeasonEpisodesQuery.Season2> {
  private val FIELD_NAMES: List<String> = listOf("episodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeasonEpisodesQuery.Season2 {
    var _episodes: PlayAndroidTvSeasonEpisodesQuery.Episodes? = null
    // The loop keeps reading while selectName matches "episodes". The first other result ends it,
    // and if the key never appears, episodes stays null.
    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> _episodes = PlayAndroidTvSeasonEpisodesEpisodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return PlayAndroidTvSeasonEpisodesQuery.Season2(
        episodes = _episodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeasonEpisodesQuery.Season2
  ) {
    // episodes is always written, as null when absent, so a Season2 with no episodes serializes to
    // "episodes": null rather than to a missing key.
    writer.name("episodes")
    PlayAndroidTvSeasonEpisodesEpisodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.episodes)
  }
}
