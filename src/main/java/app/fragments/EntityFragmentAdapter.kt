/*
 * Reads and writes the seven fields of a DetailsViewFragment as name/value pairs inside a JSON
 * object that the caller has already opened. Each value goes to a nullable string, PlaybackState
 * or Label2 adapter. fromJson accepts the fields in any order and leaves absent ones null, while
 * write emits all seven names in a fixed order, nulls included. EntityItemAdapter reuses both
 * paths to fill the same object that also carries __typename.
 */
package app.fragments

import app.graphql.scalar.PlaybackStateAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlaybackState

object EntityFragmentAdapter: Adapter<DetailsViewFragment> {
  /**
   * Order matters here: selectName returns an index into this list, and the when branches in
   * fromJson map index 0 to label through index 6 to upcomingEpisodeLabel. Reordering this list
   * without also changing the branches would store values in the wrong fields.
   */
  private val FIELD_NAMES: List<String> = listOf<String>("label", "entityTitle", "episodeTitle", "playbackLabel", "description", "playbackState", "upcomingEpisodeLabel")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsViewFragment {
    var label: DetailsViewFragment.Label2? = null
    var entityTitle: String? = null
    var episodeTitle: String? = null
    var playbackLabel: String? = null
    var description: String? = null
    var playbackState: PlaybackState? = null
    var upcomingEpisodeLabel: String? = null
    while (true) {
      // The else branch is taken when selectName reports no further listed field, and it ends the
      // loop; any field missing from the input keeps its null start value.
      when (reader.selectName(FIELD_NAMES)) {
        // obj() reads label as a nested object with its own braces, and nullable() lets a JSON
        // null give a null Label2 instead of failing.
        0 -> label = LabelAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> entityTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> episodeTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> playbackLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> playbackState = PlaybackStateAdapter.nullable().fromJson(reader, customScalarAdapters)
        6 -> upcomingEpisodeLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return DetailsViewFragment(
      label = label,
      entityTitle = entityTitle,
      episodeTitle = episodeTitle,
      playbackLabel = playbackLabel,
      description = description,
      playbackState = playbackState,
      upcomingEpisodeLabel = upcomingEpisodeLabel
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DetailsViewFragment
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsViewFragment
  ) {
    // There is no beginObject call here because the caller supplies the enclosing object, which
    // lets EntityItemAdapter write __typename into the same object before these names.
    writer.name("label")
    LabelAdapter.obj().nullable().toJson(writer, customScalarAdapters, `value`.label)
    writer.name("entityTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.entityTitle)
    writer.name("episodeTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.episodeTitle)
    writer.name("playbackLabel")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.playbackLabel)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.description)
    writer.name("playbackState")
    PlaybackStateAdapter.nullable().toJson(writer, customScalarAdapters,
        `value`.playbackState)
    writer.name("upcomingEpisodeLabel")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.upcomingEpisodeLabel)
  }
}
