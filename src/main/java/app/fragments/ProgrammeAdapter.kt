/*
 * Converts a ShallowMovieFragment to and from a single JSON object that holds its own fields and
 * the EntityFragmentResponseAdapter fields side by side. toJson writes its own fields in
 * RESPONSE_NAMES order and then lets EntityFragmentResponseAdapter append its fields to the same
 * object. fromJson first collects its own fields by name, then rewinds and reads the whole object
 * again for the entity fragment. Nested objects go through their own adapters, wrapped in obj()
 * and, where the field can be null, in nullable().
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Maps ShallowMovieFragment: eleven fields of its own plus the EntityFragmentResponseAdapter fragment,
 * which shares the same JSON object.
 */
object ProgrammeAdapter : Adapter<ShallowMovieFragment> {
  /**
   * The order matters because selectName returns a key's position in this list, and the when
   * branches in fromJson match on those positions. For example, "synopsis" yields 2. Adding a name
   * means adding a branch with its index.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "free", "synopsis", "genres", "contentProvider",
      "firstPublicationDate", "imageArt", "posterArt", "teaser", "availableEnd", "whatsOnProductCode")

  /**
   * This writes only names and values and never begins or ends an object, so the caller must open
   * and close the object around it.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ShallowMovieFragment) {
   writer.name("__typename")
   StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

   writer.name("free")
   NullableBooleanAdapter.toJson(writer, customScalarAdapters, `value`.free)

   writer.name("synopsis")
   NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.synopsis)

   writer.name("genres")
   ShallowMovieFragmentGenresAdapter.obj().nullable().toJson(writer, customScalarAdapters, `value`.genres)

   writer.name("contentProvider")
   ShallowMovieFragmentContentProviderAdapter.obj().nullable().toJson(writer, customScalarAdapters, `value`.contentProvider)

   writer.name("firstPublicationDate")
   NullableDoubleAdapter.toJson(writer, customScalarAdapters, `value`.firstPublicationDate)

   writer.name("imageArt")
   // imageArt and posterArt are written without nullable(), which matches the non-null values that
   // fromJson requires for them.
   ShallowMovieFragmentImageArtAdapter.obj().toJson(writer, customScalarAdapters, `value`.imageArt)

   writer.name("posterArt")
   ObjectNodesAdapter.obj().toJson(writer, customScalarAdapters, `value`.posterArt)

   writer.name("teaser")
   ShallowMovieFragmentTeaserAdapter.obj().nullable().toJson(writer, customScalarAdapters, `value`.teaser)

   writer.name("availableEnd")
   NullableDoubleAdapter.toJson(writer, customScalarAdapters, `value`.availableEnd)

   writer.name("whatsOnProductCode")
   NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.whatsOnProductCode)

   // This must come after the own fields and inside the same object, because the fragment's fields
   // are merged into it rather than nested under a key.
   EntityFragmentResponseAdapter.toJson(writer,customScalarAdapters, `value`.entityFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowMovieFragment {
    // Each field starts as null and stays null if its key never appears. The three required fields
    // are checked only when the result is built.
    var typename: String? = null
    var free: Boolean? = null
    var synopsis: String? = null
    var genres: ShallowMovieFragment.Genres? = null
    var contentProvider: ShallowMovieFragment.ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var imageArt: ShallowMovieFragment.ImageArt? = null
    var posterArt: ShallowMovieFragment.PosterArt? = null
    var teaser: ShallowMovieFragment.Teaser? = null
    var availableEnd: Double? = null
    var whatsOnProductCode: String? = null

    // Keys may arrive in any order because each one is matched by name. The loop ends once
    // selectName returns an index that has no branch.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        2 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> genres = ShallowMovieFragmentGenresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

        4 -> contentProvider = ShallowMovieFragmentContentProviderAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

        5 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)

        6 -> imageArt = ShallowMovieFragmentImageArtAdapter.obj().fromJson(reader,
            customScalarAdapters)

        7 -> posterArt = ObjectNodesAdapter.obj().fromJson(reader,
            customScalarAdapters)

        8 -> teaser = ShallowMovieFragmentTeaserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

        9 -> availableEnd = NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)

        10 -> whatsOnProductCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Rewinds to the object's start so EntityFragmentResponseAdapter reads every field, including those
    // already consumed above. The reader must be able to rewind.
    reader.rewind()
    // entityFragment is read from the same JSON object, so it sees the keys the loop above already
    // consumed as well.
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    // typename, imageArt and posterArt use !!, so a response that lacks any of them throws a
    // NullPointerException here instead of building a partial fragment.
    return ShallowMovieFragment(
            __typename = typename!!,
            free = free,
            synopsis = synopsis,
            genres = genres,
            contentProvider = contentProvider,
            firstPublicationDate = firstPublicationDate,
            imageArt = imageArt!!,
            posterArt = posterArt!!,
            teaser = teaser,
            availableEnd = availableEnd,
            whatsOnProductCode = whatsOnProductCode,
            entityFragment = entityFragment
        )
  }
}
