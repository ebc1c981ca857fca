/*
 * Converts a JSON object to MovieFragment and back. fromJson walks the object once and stores each
 * of the sixteen listed keys in a local. It then rewinds and hands the same object to
 * EntityFragmentResponseAdapter, whose result becomes entityFragment. toJson writes the sixteen
 * names in list order and finishes with that adapter's fields, so both directions treat the entity
 * fields as part of this object rather than a nested one. Only __typename, imageArt and posterArt
 * must be present; the rest may be absent or null.
 */
package app.fragments

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes MovieFragment: sixteen listed fields, plus the EntityFragmentResponseAdapter fields taken
 * from the same JSON object.
 */
object ProgramDetailsAdapter : Adapter<MovieFragment> {
  /**
   * Each name's position is the number selectName returns and the when in fromJson matches, so
   * "free" at index 11 lands in branch 11. Inserting or reordering names without renumbering the
   * branches sends values to the wrong field.
   */
  private val RESPONSE_NAMES = listOf("__typename", "synopsis", "genres", "categories",
      "contentProvider", "firstPublicationDate", "parentalGuidance", "progress", "imageArt",
      "posterArt", "teaser", "free", "whatsOnProductCode", "isFavorite", "availableEnd", "detailsView")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment {
    // Every local starts null, so a key the response omits leaves its field null, and a key sent
    // twice keeps the last value read.
    var __typename: String? = null
    var synopsis: String? = null
    var genres: MovieFragment.Genres? = null
    var categories: MovieFragment.Categories? = null
    var contentProvider: MovieFragment.ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var parentalGuidance: MovieFragment.ParentalGuidance2? = null
    var progress: MovieFragment.Progress2? = null
    var imageArt: MovieFragment.ImageArt? = null
    var posterArt: MovieFragment.PosterArt? = null
    var teaser: MovieFragment.Teaser? = null
    var free: Boolean? = null
    var whatsOnProductCode: String? = null
    var isFavorite: Boolean? = null
    var availableEnd: Double? = null
    var detailsView: MovieFragment.DetailsView? = null
    // selectName skips keys not in RESPONSE_NAMES and returns -1 when the object has no keys left,
    // which ends the loop through the else branch.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> genres = EpgEntriesAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        3 -> categories = NodesListAdapter.obj(false).nullable().fromJson(reader,
            customScalarAdapters)
        // obj(true) buffers the nested object first so its adapter can rewind inside it, as this
        // method does with its own object. obj(false), used for genres, categories, imageArt and
        // posterArt, reads straight from the stream.
        4 -> contentProvider = TypenameRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        5 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        6 -> parentalGuidance = TypenamedArtAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        7 -> progress = EntityReflectedDataAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        // imageArt and posterArt are the only object fields not wrapped in IntAdapter, and both
        // are required when the result is built.
        8 -> imageArt = MovieFragmentImageArtAdapter.obj(false).fromJson(reader, customScalarAdapters)
        9 -> posterArt = NodesDataAdapter.obj(false).fromJson(reader,
            customScalarAdapters)
        10 -> teaser = ChannelItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        11 -> free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        12 -> whatsOnProductCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        13 -> isFavorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        14 -> availableEnd = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        15 -> detailsView = TypedAssetAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the fragment's fields from the start of the same object
    reader.rewind()
    // Because of the rewind, the entity adapter sees every key, including the sixteen already
    // consumed. It reads from where the first pass started, so the reader given to fromJson must
    // support rewinding, as the buffered one from obj(true) does.
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // The three !! fields throw NullPointerException when their key was absent; the other thirteen
    // pass through as read, null included.
    return MovieFragment(
      __typename = __typename!!,
      synopsis = synopsis,
      genres = genres,
      categories = categories,
      contentProvider = contentProvider,
      firstPublicationDate = firstPublicationDate,
      parentalGuidance = parentalGuidance,
      progress = progress,
      imageArt = imageArt!!,
      posterArt = posterArt!!,
      teaser = teaser,
      free = free,
      whatsOnProductCode = whatsOnProductCode,
      isFavorite = isFavorite,
      availableEnd = availableEnd,
      detailsView = detailsView,
      entityFragment = entityFragment
    )
  }

  /**
   * Each optional field goes through a Nullable or nullable() adapter, which writes JSON null for
   * a null value, so all sixteen names are emitted every time.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    EpgEntriesAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.genres)
    writer.name("categories")
    NodesListAdapter.obj(false).nullable().toJson(writer,
        customScalarAdapters, value.categories)
    writer.name("contentProvider")
    TypenameRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("parentalGuidance")
    TypenamedArtAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
    writer.name("progress")
    EntityReflectedDataAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.progress)
    writer.name("imageArt")
    MovieFragmentImageArtAdapter.obj(false).toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    NodesDataAdapter.obj(false).toJson(writer,
        customScalarAdapters, value.posterArt)
    writer.name("teaser")
    ChannelItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("free")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    writer.name("whatsOnProductCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    writer.name("isFavorite")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isFavorite)
    writer.name("availableEnd")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.name("detailsView")
    TypedAssetAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.detailsView)
    // This is written last with no name of its own, so the EntityFragmentResponseAdapter fields go into this
    // same object.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
