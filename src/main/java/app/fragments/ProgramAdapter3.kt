package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramAdapter3 : Adapter<ProgramFragment2> {
  /**
   * The order of this list fixes the branch numbers below. Inserting a name shifts every later
   * index.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "synopsis", "genres",
      "categories", "contentProvider", "firstPublicationDate", "parentalGuidance", "progress",
      "titleArt", "imageArt", "posterArt", "teaser", "free", "whatsOnProductCode", "isFavorite",
      "availableEnd", "detailsView")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProgramFragment2 {
    var __typename: String? = null
    var synopsis: String? = null
    var genres: Genres? = null
    var categories: Categories? = null
    var contentProvider: ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var parentalGuidance: ParentalGuidance2? = null
    var progress: Progress2? = null
    var titleArt: String? = null
    var imageArt: ImageArt? = null
    var posterArt: PosterArt? = null
    var teaser: Teaser? = null
    var free: Boolean? = null
    var whatsOnProductCode: String? = null
    var isFavorite: Boolean? = null
    var availableEnd: Double? = null
    var detailsView: DetailsView? = null
    while (true) {
      // A key met twice keeps its last value. Keys never met leave their variable null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> genres = Adapters.nullable(Adapters.obj(EntityTypeAdapter)).fromJson(reader,
            customScalarAdapters)
        3 -> categories = Adapters.nullable(Adapters.obj(NodesAdapter7)).fromJson(reader,
            customScalarAdapters)
        // The true flag buffers the nested object so that its adapter can rewind over it.
        4 -> contentProvider = Adapters.nullable(Adapters.obj(TypedOwnerAdapter, true)).fromJson(reader,
            customScalarAdapters)
        5 -> firstPublicationDate = Adapters.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        6 -> parentalGuidance =
            Adapters.nullable(Adapters.obj(ProgramNodeAdapter, true)).fromJson(reader,
            customScalarAdapters)
        7 -> progress = Adapters.nullable(Adapters.obj(ProgressAdapter2, true)).fromJson(reader,
            customScalarAdapters)
        8 -> titleArt = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // imageArt and posterArt are not wrapped in nullable, so a JSON null is not accepted for
        // them.
        9 -> imageArt = Adapters.obj(OuterNodesAdapter).fromJson(reader, customScalarAdapters)
        10 -> posterArt = Adapters.obj(NodesAdapter8).fromJson(reader, customScalarAdapters)
        11 -> teaser = Adapters.nullable(Adapters.obj(ItemAdapter, true)).fromJson(reader,
            customScalarAdapters)
        12 -> free = Adapters.NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        13 -> whatsOnProductCode = Adapters.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        14 -> isFavorite = Adapters.NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        15 -> availableEnd = Adapters.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        16 -> detailsView = Adapters.nullable(Adapters.obj(DetailsViewAdapter, true)).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the embedded entity fragment
    reader.rewind()
    // The fragment sees every field of this object, including those already read above. It must
    // run after the loop, once the reader is back at the object's start.
    val entityFragment = EntityFragmentAdapter3.fromJson(reader, customScalarAdapters)
    // __typename, imageArt and posterArt are required. A missing key makes the !! throw, so no
    // ProgramFragment2 is built without them.
    return ProgramFragment2(__typename!!, synopsis, genres, categories, contentProvider,
        firstPublicationDate, parentalGuidance, progress, titleArt, imageArt!!, posterArt!!, teaser,
        free, whatsOnProductCode, isFavorite, availableEnd, detailsView, entityFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgramFragment2,
  ) {
    // Only names and values are written here; the caller opens and closes the enclosing object.
    // Null fields are still written, as JSON null.
    writer.name("__typename")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("synopsis")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    Adapters.nullable(Adapters.obj(EntityTypeAdapter)).toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("categories")
    Adapters.nullable(Adapters.obj(NodesAdapter7)).toJson(writer, customScalarAdapters,
        value.categories)
    writer.name("contentProvider")
    Adapters.nullable(Adapters.obj(TypedOwnerAdapter, true)).toJson(writer, customScalarAdapters,
        value.contentProvider)
    writer.name("firstPublicationDate")
    Adapters.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("parentalGuidance")
    Adapters.nullable(Adapters.obj(ProgramNodeAdapter, true)).toJson(writer, customScalarAdapters,
        value.parentalGuidance)
    writer.name("progress")
    Adapters.nullable(Adapters.obj(ProgressAdapter2, true)).toJson(writer, customScalarAdapters,
        value.progress)
    writer.name("titleArt")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.titleArt)
    writer.name("imageArt")
    Adapters.obj(OuterNodesAdapter).toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    Adapters.obj(NodesAdapter8).toJson(writer, customScalarAdapters, value.posterArt)
    writer.name("teaser")
    Adapters.nullable(Adapters.obj(ItemAdapter, true)).toJson(writer, customScalarAdapters,
        value.teaser)
    writer.name("free")
    Adapters.NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    writer.name("whatsOnProductCode")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    writer.name("isFavorite")
    Adapters.NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isFavorite)
    writer.name("availableEnd")
    Adapters.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.name("detailsView")
    Adapters.nullable(Adapters.obj(DetailsViewAdapter, true)).toJson(writer, customScalarAdapters,
        value.detailsView)
    // The fragment's fields go into the same object with no name of their own, matching the rewind
    // in fromJson.
    EntityFragmentAdapter3.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
