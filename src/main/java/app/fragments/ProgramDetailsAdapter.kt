package app.fragments

import app.graphql.ExtraFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes MovieFragment: sixteen listed fields, plus the ExtraFieldsAdapter fields taken
 * from the same JSON object.
 */
object ProgramDetailsAdapter : Adapter<MovieFragment> {
  /**
   * The when branches 0 to 15 follow this order. For example, "imageArt" is 8 and "detailsView" is
   * 15, so inserting a name means renumbering every later branch.
   */
  private val RESPONSE_NAMES = listOf("__typename", "synopsis", "genres", "categories",
      "contentProvider", "firstPublicationDate", "parentalGuidance", "progress", "imageArt",
      "posterArt", "teaser", "free", "whatsOnProductCode", "isFavorite", "availableEnd", "detailsView")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment {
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
    while (true) {
      // Any result other than 0 to 15 ends the scan. Fields seen before that point keep their
      // values.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
        1 -> synopsis = Adapters.i.fromJson(reader, customScalarAdapters)
        2 -> genres = Adapters.b(Adapters.obj(EpgEntriesAdapter,
            false)).fromJson(reader, customScalarAdapters)
        3 -> categories = Adapters.b(Adapters.obj(NodesListAdapter, false)).fromJson(reader,
            customScalarAdapters)
        4 -> contentProvider = Adapters.b(Adapters.obj(TypenameRefAdapter,
            true)).fromJson(reader, customScalarAdapters)
        // firstPublicationDate and availableEnd are held as Double, not as a date type.
        5 -> firstPublicationDate = Adapters.j.fromJson(reader, customScalarAdapters)
        6 -> parentalGuidance = Adapters.b(Adapters.obj(TypenamedArtAdapter,
            true)).fromJson(reader, customScalarAdapters)
        7 -> progress = Adapters.b(Adapters.obj(EntityReflectedDataAdapter,
            true)).fromJson(reader, customScalarAdapters)
        // imageArt and posterArt are the only object fields not wrapped in Adapters.b, and both
        // are required when the result is built.
        8 -> imageArt = Adapters.obj(NodesAdapter5, false).fromJson(reader, customScalarAdapters)
        9 -> posterArt = Adapters.obj(NodesDataAdapter, false).fromJson(reader,
            customScalarAdapters)
        10 -> teaser = Adapters.b(Adapters.obj(ChannelItemAdapter,
            true)).fromJson(reader, customScalarAdapters)
        11 -> free = Adapters.l.fromJson(reader, customScalarAdapters)
        12 -> whatsOnProductCode = Adapters.i.fromJson(reader, customScalarAdapters)
        13 -> isFavorite = Adapters.l.fromJson(reader, customScalarAdapters)
        14 -> availableEnd = Adapters.j.fromJson(reader, customScalarAdapters)
        15 -> detailsView = Adapters.b(Adapters.obj(TypedAssetAdapter,
            true)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the fragment's fields from the start of the same object
    reader.l()
    val entityFragment = ExtraFieldsAdapter.fromJson(reader, customScalarAdapters)
    // Only __typename, imageArt and posterArt are required, and any of them absent or null throws
    // NullPointerException. The other thirteen fields may be null.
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

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment
  ) {
    // Fields are written in the same order as RESPONSE_NAMES.
    writer.W0("__typename")
    Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
    writer.W0("synopsis")
    Adapters.i.toJson(writer, customScalarAdapters, value.synopsis)
    writer.W0("genres")
    Adapters.b(Adapters.obj(EpgEntriesAdapter,
        false)).toJson(writer, customScalarAdapters, value.genres)
    writer.W0("categories")
    Adapters.b(Adapters.obj(NodesListAdapter, false)).toJson(writer,
        customScalarAdapters, value.categories)
    writer.W0("contentProvider")
    Adapters.b(Adapters.obj(TypenameRefAdapter,
        true)).toJson(writer, customScalarAdapters, value.contentProvider)
    writer.W0("firstPublicationDate")
    Adapters.j.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.W0("parentalGuidance")
    Adapters.b(Adapters.obj(TypenamedArtAdapter,
        true)).toJson(writer, customScalarAdapters, value.parentalGuidance)
    writer.W0("progress")
    Adapters.b(Adapters.obj(EntityReflectedDataAdapter,
        true)).toJson(writer, customScalarAdapters, value.progress)
    writer.W0("imageArt")
    Adapters.obj(NodesAdapter5, false).toJson(writer, customScalarAdapters, value.imageArt)
    writer.W0("posterArt")
    Adapters.obj(NodesDataAdapter, false).toJson(writer,
        customScalarAdapters, value.posterArt)
    writer.W0("teaser")
    Adapters.b(Adapters.obj(ChannelItemAdapter,
        true)).toJson(writer, customScalarAdapters, value.teaser)
    writer.W0("free")
    Adapters.l.toJson(writer, customScalarAdapters, value.free)
    writer.W0("whatsOnProductCode")
    Adapters.i.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    writer.W0("isFavorite")
    Adapters.l.toJson(writer, customScalarAdapters, value.isFavorite)
    writer.W0("availableEnd")
    Adapters.j.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.W0("detailsView")
    Adapters.b(Adapters.obj(TypedAssetAdapter,
        true)).toJson(writer, customScalarAdapters, value.detailsView)
    // This is written last with no name of its own, so the ExtraFieldsAdapter fields go into this
    // same object.
    ExtraFieldsAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
