/*
 * Builds SeriesFragment from a series JSON object and writes it back. fromJson first collects
 * fourteen named fields, delegating nested objects to their adapters. It then rewinds the reader
 * and lets EntityFragmentResponseAdapter parse the same object again for the entity fields. toJson
 * mirrors this: it writes the named fields and then calls EntityFragmentResponseAdapter with no
 * name written first, so its output lands in the same object. The reader given to fromJson must be
 * able to rewind.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShowDetailsAdapter : Adapter<SeriesFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SeriesFragment {
    var typename: String? = null
    var synopsis: String? = null
    var firstPublicationDate: Double? = null
    var episodeCount: Int? = null
    var seasonCount: Int? = null
    var titleArt: String? = null
    var categories: SeriesFragment.Categories? = null
    var genres: SeriesFragment.Genres? = null
    var parentalGuidance: SeriesFragment.ParentalGuidance2? = null
    var contentProvider: SeriesFragment.ContentProvider2? = null
    var teaser: SeriesFragment.Teaser? = null
    var isFavorite: Boolean? = null
    var detailsView: SeriesFragment.DetailsView? = null
    var playbackEntity: SeriesFragment.PlaybackEntity2? = null
    // Each matched key is routed by its index in RESPONSE_KEYS. A result outside 0 to 13 stops the
    // loop and leaves unseen fields null.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        3 -> episodeCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        // seasonCount uses the non-null IntAdapter, unlike episodeCount, so a JSON null here
        // cannot be read as null.
        4 -> seasonCount = IntAdapter.fromJson(reader, customScalarAdapters)
        5 -> titleArt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 ->
            categories = SeriesFragmentCategoriesAdapter.obj().nullable().fromJson(reader,
                customScalarAdapters)
        7 ->
            genres = SeriesFragmentGenresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // obj(true) buffers the nested object so the inner adapter can rewind within it; the four
        // adapters below use the same form.
        8 ->
            parentalGuidance = PageNodeAdapter.obj(true).nullable().fromJson(reader,
                customScalarAdapters)
        9 ->
            contentProvider = TypenameWrapperAdapter.obj(true).nullable().fromJson(reader,
                customScalarAdapters)
        10 ->
            teaser = ContentTypenameAdapter.obj(true).nullable().fromJson(reader,
                customScalarAdapters)
        // isFavorite is optional and stays null when the key is missing or null.
        11 -> isFavorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        12 ->
            detailsView = TypenameContentAdapter.obj(true).nullable().fromJson(reader,
                customScalarAdapters)
        // MediaRefAdapter rewinds to read its ProgressableFragment, which is why this object must
        // be buffered.
        13 ->
            playbackEntity = MediaRefAdapter.obj(true).nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read from the start of the same object.
    reader.rewind()
    // Because the loop stops at the end of the object, reading the entity fragment without the
    // rewind would find no fields left.
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // Only __typename and seasonCount are forced non-null here; a response missing either throws
    // NullPointerException at its !!.
    return SeriesFragment(
      __typename = typename!!,
      synopsis = synopsis,
      firstPublicationDate = firstPublicationDate,
      episodeCount = episodeCount,
      seasonCount = seasonCount!!,
      titleArt = titleArt,
      categories = categories,
      genres = genres,
      parentalGuidance = parentalGuidance,
      contentProvider = contentProvider,
      teaser = teaser,
      isFavorite = isFavorite,
      detailsView = detailsView,
      playbackEntity = playbackEntity,
      entityFragment = entityFragment
    )
  }

  /**
   * Names are written in RESPONSE_KEYS order, with each absent nullable nested value written as
   * JSON null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("episodeCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.episodeCount)
    writer.name("seasonCount")
    IntAdapter.toJson(writer, customScalarAdapters, value.seasonCount)
    writer.name("titleArt")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.titleArt)
    writer.name("categories")
    SeriesFragmentCategoriesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.categories)
    writer.name("genres")
    SeriesFragmentGenresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.genres)
    writer.name("parentalGuidance")
    PageNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.parentalGuidance)
    writer.name("contentProvider")
    TypenameWrapperAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.contentProvider)
    writer.name("teaser")
    ContentTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("isFavorite")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isFavorite)
    writer.name("detailsView")
    TypenameContentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.detailsView)
    writer.name("playbackEntity")
    MediaRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.playbackEntity)
    // No name is written before this call, so the entity fragment's output goes directly into the
    // current object after playbackEntity.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }

  /**
   * Index positions here must match the fourteen when branches, for example playbackEntity at 13.
   */
  private val RESPONSE_KEYS: List<String> = listOf(
    "__typename",
    "synopsis",
    "firstPublicationDate",
    "episodeCount",
    "seasonCount",
    "titleArt",
    "categories",
    "genres",
    "parentalGuidance",
    "contentProvider",
    "teaser",
    "isFavorite",
    "detailsView",
    "playbackEntity"
  )
}
