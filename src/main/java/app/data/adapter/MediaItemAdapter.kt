package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a MovieFragment in two passes: first the listed fields, then, after rewinding, the whole
 * object again through MediaItemAdapter2 for entityFragment.
 */
object MediaItemAdapter : Adapter<MovieFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment {
    var typename_: String? = null
    var synopsis_: String? = null
    var genres_: MovieFragment.Genres? = null
    var tags_: List<String?>? = null
    var contentProvider_: MovieFragment.ContentProvider2? = null
    var parentalGuidance_: MovieFragment.ParentalGuidance2? = null
    var firstPublicationDate_: Double? = null
    var progress_: MovieFragment.Progress2? = null
    var imageArt_: MovieFragment.ImageArt? = null
    var posterArt_: MovieFragment.PosterArt? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // __typename, imageArt and posterArt are required; if one is absent, the !! below throws a
        // NullPointerException.
        0 -> typename_ = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis_ = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> genres_ = Adapters.Nullable(Adapters.Obj(GenreListAdapter)).fromJson(reader,
            customScalarAdapters)
        3 -> tags_ = Adapters.Nullable(Adapters.List(Adapters.NullableStringAdapter)).fromJson(reader,
            customScalarAdapters)
        // The true flag buffers each of these objects, which lets an inner adapter rewind, as
        // RatingAdapter does.
        4 -> contentProvider_ = Adapters.Nullable(Adapters.Obj(ContentProviderAdapter2, true)).fromJson(reader,
            customScalarAdapters)
        5 -> parentalGuidance_ = Adapters.Nullable(Adapters.Obj(RatingAdapter, true)).fromJson(reader,
            customScalarAdapters)
        6 -> firstPublicationDate_ = Adapters.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        7 -> progress_ = Adapters.Nullable(Adapters.Obj(ProgressAdapter)).fromJson(reader,
            customScalarAdapters)
        // With no Nullable wrapper, a JSON null here fails to parse instead of yielding null.
        8 -> imageArt_ = Adapters.Obj(ImageArtAdapter).fromJson(reader, customScalarAdapters)
        9 -> posterArt_ = Adapters.Obj(PosterArtAdapter).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Returns the reader to the start of this object; without it the fragment adapter would see
    // only what is left after the loop.
    reader.rewind()
    val entityFragment = MediaItemAdapter2.fromJson(reader, customScalarAdapters)
    return MovieFragment(
      typename = typename_!!,
      synopsis = synopsis_,
      genres = genres_,
      tags = tags_,
      contentProvider = contentProvider_,
      parentalGuidance = parentalGuidance_,
      firstPublicationDate = firstPublicationDate_,
      progress = progress_,
      imageArt = imageArt_!!,
      posterArt = posterArt_!!,
      entityFragment = entityFragment,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment,
  ) {
    writer.name("__typename")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    writer.name("synopsis")
    Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    Adapters.Nullable(Adapters.Obj(GenreListAdapter)).toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("tags")
    Adapters.Nullable(Adapters.List(Adapters.NullableStringAdapter)).toJson(writer, customScalarAdapters,
        value.tags)
    writer.name("contentProvider")
    Adapters.Nullable(Adapters.Obj(ContentProviderAdapter2, true)).toJson(writer,
        customScalarAdapters, value.contentProvider)
    writer.name("parentalGuidance")
    Adapters.Nullable(Adapters.Obj(RatingAdapter, true)).toJson(writer, customScalarAdapters,
        value.parentalGuidance)
    writer.name("firstPublicationDate")
    Adapters.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("progress")
    Adapters.Nullable(Adapters.Obj(ProgressAdapter)).toJson(writer, customScalarAdapters,
        value.progress)
    writer.name("imageArt")
    Adapters.Obj(ImageArtAdapter).toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    Adapters.Obj(PosterArtAdapter).toJson(writer, customScalarAdapters, value.posterArt)
    // The fragment's fields go into this same object, not under a nested name, mirroring how they
    // were read.
    MediaItemAdapter2.toJson(writer, customScalarAdapters, value.entityFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename", "synopsis", "genres",
      "tags", "contentProvider", "parentalGuidance", "firstPublicationDate", "progress", "imageArt",
      "posterArt")
}
