/*
 * Converts a shallow episode between JSON and ShallowEpisodeFragment, which holds twelve episode
 * fields plus an embedded entity fragment. fromJson reads the listed keys in one pass, then
 * rewinds and has EntityFragmentResponseAdapter read the same object again. toJson writes the
 * twelve keys in list order and then lets the entity adapter add its fields to the same object.
 * Because the read takes two passes, the reader passed in must support rewinding. Of the twelve
 * keys, only __typename must be present.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ShallowEpisodeFragmentResponseAdapter : com.apollographql.apollo3.api.Adapter<ShallowEpisodeFragment> {
  /**
   * Each name's index is its branch number in fromJson. Here "free" is index 1 and "synopsis"
   * index 2, so this order cannot be copied from other fragments without renumbering.
   */
  private val RESPONSE_NAMES = listOf(
    "__typename",
    "free",
    "synopsis",
    "seriesGuid",
    "seriesTitle",
    "seasonNumber",
    "episodeNumber",
    "contentProvider",
    "firstPublicationDate",
    "teaser",
    "availableEnd",
    "whatsOnProductCode"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): ShallowEpisodeFragment {
    // All twelve locals start as null and stay null for absent keys. Only __typename is later
    // forced non-null.
    var __typename: String? = null
    var free: Boolean? = null
    var synopsis: String? = null
    var seriesGuid: String? = null
    var seriesTitle: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var contentProvider: ShallowEpisodeFragment.ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var teaser: ShallowEpisodeFragment.Teaser? = null
    var availableEnd: Double? = null
    var whatsOnProductCode: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // StringAdapter, unlike the Nullable ones, expects a string, so __typename is the one key
        // read without allowing null.
        0 -> __typename = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> free = com.apollographql.apollo3.api.NullableBooleanAdapter.fromJson(reader,
            customScalarAdapters)
        2 -> synopsis = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        3 -> seriesGuid = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        4 -> seriesTitle = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        // seasonNumber and episodeNumber are read as nullable Ints, so a JSON null and an absent
        // key both give null.
        5 -> seasonNumber = com.apollographql.apollo3.api.NullableIntAdapter.fromJson(reader,
            customScalarAdapters)
        6 -> episodeNumber = com.apollographql.apollo3.api.NullableIntAdapter.fromJson(reader,
            customScalarAdapters)
        // The nested object is parsed by ShallowEpisodeFragmentContentProviderAdapter through obj(). nullable() lets a JSON null
        // give a null contentProvider.
        7 -> contentProvider =
            ShallowEpisodeFragmentContentProviderAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> firstPublicationDate = com.apollographql.apollo3.api.NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)
        // teaser is wrapped without buffering, like contentProvider, and a JSON null gives a null
        // teaser.
        9 -> teaser = TeaserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        10 -> availableEnd = com.apollographql.apollo3.api.NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)
        11 -> whatsOnProductCode = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // rewind sends the reader back to the start of this object so EntityFragmentResponseAdapter reads it
    // in full. Fields listed above are visible to it as well.
    reader.rewind()
    // let is called without ?., so the block runs whether or not __typename was found. A missing
    // __typename still surfaces as the !! failure below, after the entity fragment has been read.
    val entityFragment =__typename.let {EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters) }

    // __typename!! throws a NullPointerException when the key was absent, so no
    // ShallowEpisodeFragment is built without it.
    return ShallowEpisodeFragment(
      __typename = __typename!!,
      free = free,
      synopsis = synopsis,
      seriesGuid = seriesGuid,
      seriesTitle = seriesTitle,
      seasonNumber = seasonNumber,
      episodeNumber = episodeNumber,
      contentProvider = contentProvider,
      firstPublicationDate = firstPublicationDate,
      teaser = teaser,
      availableEnd = availableEnd,
      whatsOnProductCode = whatsOnProductCode,
      entityFragment = entityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: ShallowEpisodeFragment
  ) {
    // Every key is written even when its value is null, so the output always carries all twelve
    // names in RESPONSE_NAMES order.
    writer.name("__typename")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.__typename)
    writer.name("free")
    com.apollographql.apollo3.api.NullableBooleanAdapter.toJson(writer, customScalarAdapters,
        value.free)
    writer.name("synopsis")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.synopsis)
    writer.name("seriesGuid")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.seriesGuid)
    writer.name("seriesTitle")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.seriesTitle)
    writer.name("seasonNumber")
    com.apollographql.apollo3.api.NullableIntAdapter.toJson(writer, customScalarAdapters,
        value.seasonNumber)
    writer.name("episodeNumber")
    com.apollographql.apollo3.api.NullableIntAdapter.toJson(writer, customScalarAdapters,
        value.episodeNumber)
    writer.name("contentProvider")
    ShallowEpisodeFragmentContentProviderAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("firstPublicationDate")
    com.apollographql.apollo3.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.firstPublicationDate)
    writer.name("teaser")
    TeaserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("availableEnd")
    com.apollographql.apollo3.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.availableEnd)
    writer.name("whatsOnProductCode")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.whatsOnProductCode)
    // No key name comes before this call. The entity fragment's fields are added to this same
    // object, which mirrors the rewind in fromJson.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
