/*
 * Converts a season fragment between JSON and SeasonExtendedFragment. fromJson collects four
 * nullable fields by name and hands the episodes object to EpisodesAdapter; write emits the same
 * four names in a fixed order, reusing EpisodesAdapter for the nested object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SeasonAdapter : Adapter<SeasonExtendedFragment> {
  /**
   * Each name's index here is its branch number in fromJson, so this order must match the when
   * cases.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "title", "seasonNumber", "episodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeasonExtendedFragment {
    var id: String? = null
    var title: String? = null
    var seasonNumber: Int? = null
    var episodes: SeasonExtendedFragment.Episodes? = null
    // The loop ends at the first selectName result outside 0..3; fields not read by then stay
    // null, so JSON holding only title gives null id, seasonNumber and episodes.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> seasonNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> episodes =
            EpisodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SeasonExtendedFragment(
        id = id,
        title = title,
        seasonNumber = seasonNumber,
        episodes = episodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeasonExtendedFragment,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeasonExtendedFragment,
  ) {
    // Writes only name/value pairs with no beginObject, so the caller must already have an object
    // open.
    writer.name("id")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("seasonNumber")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.seasonNumber)
    writer.name("episodes")
    // A null episodes value is written as JSON null through the nullable wrapper.
    EpisodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.episodes)
  }
}
