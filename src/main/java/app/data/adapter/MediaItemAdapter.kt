/*
 * Converts the full movie fragment to and from MovieFragment by pairing each JSON field with its
 * own adapter. Nested objects go to GenreListAdapter, RatingAdapter, ProgressAdapter,
 * ImageArtAdapter and PosterArtAdapter, and scalar fields go to the library's string, double and
 * list adapters. Fields wrapped in nullable() may be absent or null, but __typename, imageArt and
 * posterArt must be present. The fields handled by PlayerEntityFragmentAdapter are kept in
 * entityFragment and written back into the same JSON object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a MovieFragment in two passes: first the listed fields, then, after rewinding, the whole
 * object again through PlayerEntityFragmentAdapter for entityFragment.
 */
object MediaItemAdapter : Adapter<MovieFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      MovieFragment {
    // Each local starts null and is set only when its key is seen. A repeated key keeps its last
    // value.
    var typename_: String? = null
    var synopsis_: String? = null
    var genres_: MovieFragment.Genres? = null
    var tags_: List<String?>? = null
    var contentProvider_: MovieFragment.ContentProvider? = null
    var parentalGuidance_: MovieFragment.ParentalGuidance2? = null
    var firstPublicationDate_: Double? = null
    var progress_: MovieFragment.Progress2? = null
    var imageArt_: MovieFragment.ImageArt? = null
    var posterArt_: MovieFragment.PosterArt? = null
    while (true) {
      // Branch numbers are positions in RESPONSE_NAMES, so both must change together. For example,
      // "progress" sits at index 7 and is routed to ProgressAdapter.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename_ = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis_ = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> genres_ = GenreListAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        3 -> tags_ = NullableStringAdapter.list().nullable().fromJson(reader,
            customScalarAdapters)
        // obj(true) reads the contentProvider object in buffered form, the same mode
        // parentalGuidance uses below.
        4 -> contentProvider_ = PlayerMovieFragmentContentProviderAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        5 -> parentalGuidance_ = RatingAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        // firstPublicationDate is read as a nullable Double, so a JSON integer such as 5 arrives
        // as 5.0.
        6 -> firstPublicationDate_ = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        7 -> progress_ = ProgressAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // imageArt and posterArt have no nullable() wrapper. A JSON null under either key is
        // handed to the object adapter rather than turned into null, and an absent key leaves the
        // local null.
        8 -> imageArt_ = ImageArtAdapter.obj().fromJson(reader, customScalarAdapters)
        9 -> posterArt_ = PosterArtAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind() only works on a reader that can go back, such as the buffered one obj(true) gives
    // RatingAdapter.
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
    // The !! on __typename, imageArt and posterArt throws NullPointerException when any of those
    // keys was absent. This happens after the entity fragment has already been read.
    return MovieFragment(
      __typename = typename_!!,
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
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    GenreListAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("tags")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
        value.tags)
    writer.name("contentProvider")
    PlayerMovieFragmentContentProviderAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.contentProvider)
    writer.name("parentalGuidance")
    RatingAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.parentalGuidance)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("progress")
    ProgressAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.progress)
    writer.name("imageArt")
    ImageArtAdapter.obj().toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    PosterArtAdapter.obj().toJson(writer, customScalarAdapters, value.posterArt)
    // No key precedes this call. The entity fragment's fields are written directly into the
    // current object after posterArt, mirroring how they were read from that same object.
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename", "synopsis", "genres",
      "tags", "contentProvider", "parentalGuidance", "firstPublicationDate", "progress", "imageArt",
      "posterArt")
}
