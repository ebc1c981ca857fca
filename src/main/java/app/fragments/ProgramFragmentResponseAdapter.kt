/*
 * Converts a whole program fragment between JSON and ProgramFragment. fromJson walks the object
 * once and sends each known key to the adapter for that field. It then rewinds and reads the
 * object again through EntityFragmentResponseAdapter to get the embedded entity fragment. Nested
 * objects go to per-field adapters such as the genres, categories, progress and posterArt ones.
 * toJson writes the keys in RESPONSE_NAMES order and then lets the entity adapter add its own
 * fields to the same object.
 */
package app.fragments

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

object ProgramFragmentResponseAdapter : Adapter<ProgramFragment> {
  /**
   * The position of each name is its branch number in fromJson. For example,
   * "firstPublicationDate" sits at index 5 and branch 5 reads it, so inserting or reordering names
   * means renumbering the when branches.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "synopsis", "genres",
      "categories", "contentProvider", "firstPublicationDate", "parentalGuidance", "progress",
      "titleArt", "imageArt", "posterArt", "teaser", "free", "whatsOnProductCode", "isFavorite",
      "availableEnd", "detailsView")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ProgramFragment {
    // Every field starts as null, and a key absent from the JSON leaves it null. That is an error
    // only for the three fields later forced with !!.
    var __typename: String? = null
    var synopsis: String? = null
    var genres: ProgramFragment.Genres? = null
    var categories: ProgramFragment.Categories? = null
    var contentProvider: ProgramFragment.ContentProvider? = null
    // firstPublicationDate and availableEnd are read as nullable doubles, and the JSON number is
    // kept as it is, with no conversion here.
    var firstPublicationDate: Double? = null
    var parentalGuidance: ProgramFragment.ParentalGuidance? = null
    var progress: ProgramFragment.Progress? = null
    var titleArt: String? = null
    var imageArt: ProgramFragment.ImageArt? = null
    var posterArt: ProgramFragment.PosterArt? = null
    var teaser: ProgramFragment.Teaser? = null
    var free: Boolean? = null
    var whatsOnProductCode: String? = null
    var isFavorite: Boolean? = null
    var availableEnd: Double? = null
    var detailsView: ProgramFragment.DetailsView? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Plain obj() is enough for genres and categories because their adapters read their single
        // key straight through and never rewind.
        2 -> genres = ProgramFragmentGenresAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        3 -> categories = ProgramFragmentCategoriesAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // obj(true) buffers the nested object. Adapters that rewind inside it need this, as
        // ProgramFragmentProgressAdapter does at branch 7.
        4 -> contentProvider = TypedOwnerAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        5 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        6 -> parentalGuidance =
            ProgramNodeAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        7 -> progress = ProgramFragmentProgressAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        8 -> titleArt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // imageArt and posterArt use obj() without nullable(), so these keys are expected to hold
        // objects, unlike the nullable fields around them.
        9 -> imageArt = OuterNodesAdapter.obj().fromJson(reader, customScalarAdapters)
        10 -> posterArt = ProgramFragmentPosterArtAdapter.obj().fromJson(reader, customScalarAdapters)
        11 -> teaser = ItemAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        12 -> free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        13 -> whatsOnProductCode = NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        14 -> isFavorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        15 -> availableEnd = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        16 -> detailsView = TypedMetaAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the embedded entity fragment
    reader.rewind()
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // __typename, imageArt and posterArt are required. A missing key makes the !! throw, so no
    // ProgramFragment is built without them.
    return ProgramFragment(__typename!!, synopsis, genres, categories, contentProvider,
        firstPublicationDate, parentalGuidance, progress, titleArt, imageArt!!, posterArt!!, teaser,
        free, whatsOnProductCode, isFavorite, availableEnd, detailsView, entityFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgramFragment,
  ) {
    // Every key is written, including those whose value is null, so the output always carries all
    // seventeen names.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    ProgramFragmentGenresAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("categories")
    ProgramFragmentCategoriesAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.categories)
    writer.name("contentProvider")
    TypedOwnerAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.contentProvider)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("parentalGuidance")
    ProgramNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.parentalGuidance)
    writer.name("progress")
    ProgramFragmentProgressAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.progress)
    writer.name("titleArt")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.titleArt)
    writer.name("imageArt")
    OuterNodesAdapter.obj().toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    ProgramFragmentPosterArtAdapter.obj().toJson(writer, customScalarAdapters, value.posterArt)
    writer.name("teaser")
    ItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.teaser)
    writer.name("free")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    writer.name("whatsOnProductCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    writer.name("isFavorite")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isFavorite)
    writer.name("availableEnd")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.name("detailsView")
    TypedMetaAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.detailsView)
    // No name is written before this call. The entity fragment's fields join the same JSON object
    // instead of a nested one, which mirrors the rewind in fromJson.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
