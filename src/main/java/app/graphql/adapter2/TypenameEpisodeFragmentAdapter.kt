/*
 * Builds PlayAndroidTvSeasonEpisodesQuery.Node from one JSON object read twice: first for
 * __typename, then, after rewinding, for the fields EpisodeAdapter consumes. When writing,
 * __typename goes first and EpisodeAdapter appends its fields to the same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.EpisodeAdapter
import app.query.PlayAndroidTvSeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameEpisodeFragmentAdapter : Adapter<PlayAndroidTvSeasonEpisodesQuery.Node> {
  private val FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeasonEpisodesQuery.Node {
    var _typename: String? = null
    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // rewind moves the reader back to the start of the current object, so EpisodeAdapter sees all
    // its fields again, including any the loop above went past.
    reader.rewind()
    val episodeFragment = EpisodeAdapter.fromJson(reader, customScalarAdapters)
    // !! throws if the object had no __typename.
    return PlayAndroidTvSeasonEpisodesQuery.Node(
        __typename = _typename!!,
        episodeFragment = episodeFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeasonEpisodesQuery.Node
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
  }
}
