/*
 * Maps a series object from JSON into SeriesFragment and back. fromJson first collects the series'
 * own fields by key, in any order, then rewinds the reader and passes the same object to
 * PlayerEntityFragmentAdapter, storing its result alongside those fields; this two-pass read needs
 * a reader able to replay the current object. toJson writes the own fields in a fixed order and
 * then lets the entity fragment adapter write into the same object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.data.adapter.SeriesFragment.Categories
import app.data.adapter.SeriesFragment.ContentProvider2
import app.data.adapter.SeriesFragment.Episodes
import app.data.adapter.SeriesFragment.Genres
import app.data.adapter.SeriesFragment.ParentalGuidance2
import app.data.adapter.SeriesFragment.Seasons
import com.apollographql.apollo3.api.json.JsonReader

object ShowAdapter : Adapter<SeriesFragment> {

  /**
   * Order matters: selectName returns a position in this list and the when branches in fromJson
   * are keyed to those positions, so inserting a name shifts every later branch.
   */
  private val FIELD_NAMES: List<String> = listOf("__typename", "synopsis", "firstPublicationDate",
      "seasons", "episodes", "categories", "genres", "tags", "contentProvider",
      "parentalGuidance")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment {
    // __typename must be set by the loop, because the !! used when building the result throws
    // NullPointerException if the key never appeared.
    var __typename: String? = null
    var synopsis: String? = null
    var firstPublicationDate: Double? = null
    var seasons: SeriesFragment.Seasons? = null
    var episodes: SeriesFragment.Episodes? = null
    var categories: SeriesFragment.Categories? = null
    var genres: SeriesFragment.Genres? = null
    var tags: List<String?>? = null
    var contentProvider: SeriesFragment.ContentProvider2? = null
    var parentalGuidance: SeriesFragment.ParentalGuidance2? = null

    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // StringAdapter, unlike the nullable adapters, fails on a JSON null for __typename.
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        // Seasons, episodes, categories and genres use obj() without buffering, while
        // contentProvider and parentalGuidance below use obj(true), which buffers the nested
        // object before its adapter reads it.
        3 -> seasons = SeasonsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> episodes = NodesListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> categories = PlayerSeriesFragmentCategoriesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        6 -> genres = ItemsPageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // Each tag may be null, and the whole list may be null or absent.
        7 -> tags =
            NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        8 -> contentProvider =
            ItemRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        9 -> parentalGuidance =
            ItemMetaAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment adapter reads the same object again
    reader.rewind()
    // Both passes see every key of the same object, and this result is kept as entityFragment
    // rather than merged into the fields read above.
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    return SeriesFragment(
      typename = __typename!!,
      synopsis = synopsis,
      firstPublicationDate = firstPublicationDate,
      seasons = seasons,
      episodes = episodes,
      categories = categories,
      genres = genres,
      tags = tags,
      contentProvider = contentProvider,
      parentalGuidance = parentalGuidance,
      entityFragment = entityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("seasons")
    SeasonsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.seasons)
    writer.name("episodes")
    NodesListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.episodes)
    writer.name("categories")
    PlayerSeriesFragmentCategoriesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.categories)
    writer.name("genres")
    ItemsPageAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("tags")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
        value.tags)
    writer.name("contentProvider")
    ItemRefAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.contentProvider)
    writer.name("parentalGuidance")
    ItemMetaAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
    // No writer.name precedes this call, so the entity fragment's output goes into the object
    // already open for the series fields rather than under a key of its own.
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
