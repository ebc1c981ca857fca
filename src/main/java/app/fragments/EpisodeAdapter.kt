/*
 * Converts an episode response object between JSON and EpisodeFragment in both directions.
 * fromJson makes two passes over the same object. The first pass collects the episode's own fields
 * by their position in RESPONSE_NAMES. Then rewind() returns to the object's start so
 * EntityFragmentResponseAdapter can read the shared fields into entityFragment. Nested objects go
 * through obj(...).nullable() wrappers, buffered where the nested adapter rewinds in turn. toJson
 * writes the same fields in list order, then lets the entity adapter append its members to the
 * same JSON object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EpisodeAdapter : Adapter<EpisodeFragment> {
  /**
   * Order matters here: selectName returns a position in this list, and fromJson's branches 0 to
   * 19 match those positions, so inserting a name means renumbering every later branch (for
   * example "watched" is index 16).
   */
  private val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "series",
      "genres",
      "categories",
      "synopsis",
      "seriesGuid",
      "seriesTitle",
      "seasonNumber",
      "episodeNumber",
      "parentalGuidance",
      "contentProvider",
      "firstPublicationDate",
      "duration",
      "progress",
      "teaser",
      "free",
      "watched",
      "whatsOnProductCode",
      "availableEnd",
      "detailsView"
  )

  /**
   * __typename and watched are required and asserted with !!, so a response lacking either ends in
   * a NullPointerException after the whole object has been read; any other absent field simply
   * stays null.
   */
  @Suppress("NAME_SHADOWING")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment {
    // Every field starts null so that a name missing from the response leaves it null; the JSON
    // member order does not matter because each branch assigns by name index.
    var __typename: String? = null
    var series: EpisodeFragment.Series? = null
    var genres: EpisodeFragment.Genres? = null
    var categories: EpisodeFragment.Categories? = null
    var synopsis: String? = null
    var seriesGuid: String? = null
    var seriesTitle: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var parentalGuidance: EpisodeFragment.ParentalGuidance2? = null
    var contentProvider: EpisodeFragment.ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var duration: Int? = null
    var progress: EpisodeFragment.Progress2? = null
    var teaser: EpisodeFragment.Teaser? = null
    var free: Boolean? = null
    var watched: Boolean? = null
    var whatsOnProductCode: String? = null
    var availableEnd: Double? = null
    var detailsView: EpisodeFragment.DetailsView? = null

    // Loops until selectName yields an index outside 0..19, such as -1 when no listed name
    // remains; a name repeated in the JSON just overwrites the earlier value.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the nested object so its adapter may call rewind() on it, and
        // nullable() turns a JSON null into a Kotlin null without calling the nested adapter.
        1 -> series = ShowNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        // Unbuffered obj() is enough here because GenresAdapter reads its object in a single pass
        // and never rewinds.
        2 -> genres = GenresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        3 -> categories = NodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> seriesGuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> seriesTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        7 -> seasonNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        8 -> episodeNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        9 -> parentalGuidance = ParentalGuidanceAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        10 -> contentProvider = TypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        11 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        12 -> duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        13 -> progress = EpisodeNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        14 -> teaser = ItemNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        15 -> free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // Unlike free, watched goes through the non-null BooleanAdapter, matching the !! check
        // when the result is built.
        16 -> watched = BooleanAdapter.fromJson(reader, customScalarAdapters)
        17 -> whatsOnProductCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        18 -> availableEnd = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        19 -> detailsView = EntityItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind() moves back to the start of the current object, so the caller must hand in a
    // buffered reader (for example through obj(true)); the entity adapter then reads this object
    // again from its first member.
    reader.rewind()
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    return EpisodeFragment(
      __typename = __typename!!,
      series = series,
      genres = genres,
      categories = categories,
      synopsis = synopsis,
      seriesGuid = seriesGuid,
      seriesTitle = seriesTitle,
      seasonNumber = seasonNumber,
      episodeNumber = episodeNumber,
      parentalGuidance = parentalGuidance,
      contentProvider = contentProvider,
      firstPublicationDate = firstPublicationDate,
      duration = duration,
      progress = progress,
      teaser = teaser,
      free = free,
      watched = watched!!,
      whatsOnProductCode = whatsOnProductCode,
      availableEnd = availableEnd,
      detailsView = detailsView,
      entityFragment = entityFragment
    )
  }

  /**
   * Writes only this object's members; the surrounding braces come from the caller or an obj()
   * wrapper, which lets the entity adapter below add its members to the same object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment,
  ) {
    // Every name is written even when its value is null, in RESPONSE_NAMES order, so the output
    // always carries all twenty of these keys.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("series")
    ShowNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.series)
    writer.name("genres")
    GenresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.genres)
    writer.name("categories")
    NodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.categories)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("seriesGuid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.seriesGuid)
    writer.name("seriesTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.seriesTitle)
    writer.name("seasonNumber")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.seasonNumber)
    writer.name("episodeNumber")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.episodeNumber)
    writer.name("parentalGuidance")
    ParentalGuidanceAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
    writer.name("contentProvider")
    TypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("duration")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)
    writer.name("progress")
    EpisodeNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.progress)
    writer.name("teaser")
    ItemNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("free")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    writer.name("watched")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.watched)
    writer.name("whatsOnProductCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    writer.name("availableEnd")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.name("detailsView")
    EntityItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.detailsView)
    // Runs last and writes no member name of its own, so the entity fragment's members land in the
    // same JSON object as the episode fields, mirroring the rewind-based read in fromJson.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
