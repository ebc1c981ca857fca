/*
 * Converts a ShallowProgramFragment to and from Apollo JSON. fromJson walks the object's keys
 * once, matches each against RESPONSE_NAMES and hands its value to the scalar or nested object
 * adapter for that field. It then rewinds the reader so that EntityFragmentResponseAdapter can
 * read the same object for the embedded entityFragment. toJson writes the same fields in the same
 * order and then lets EntityFragmentResponseAdapter write its fields into the same object. Neither
 * method opens or closes the object itself.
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

object DetailsAdapter : Adapter<ShallowProgramFragment> {
  /**
   * The order here matters: selectName returns a key's index in this list, and the when branches
   * in fromJson are keyed on those indexes, so inserting a name shifts every branch after it.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "free", "synopsis", "genres",
          "contentProvider",
          "firstPublicationDate", "imageArt", "posterArt", "teaser", "availableEnd", "whatsOnProductCode")

  /**
   * Keys may come in any order. Each key found fills its local, and keys never seen leave theirs
   * null. For example, {"__typename":"Program","free":true} sets typename and free and leaves
   * every other field null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment {
    var typename: String? = null
    var free: Boolean? = null
    var synopsis: String? = null
    var genres: ShallowProgramFragment.Genres? = null
    var contentProvider: ShallowProgramFragment.ContentProvider2? = null
    var firstPublicationDate: Double? = null
    var imageArt: ShallowProgramFragment.ImageArt? = null
    var posterArt: ShallowProgramFragment.PosterArt? = null
    var teaser: ShallowProgramFragment.Teaser? = null
    var availableEnd: Double? = null
    var whatsOnProductCode: String? = null
    var entityFragment: EntityFragment? = null
    while (true) {
      // Each index picks the adapter for its key, and any result outside 0 to 10 ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        2 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> genres = SubProgramNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> contentProvider = ShallowProgramFragmentContentProviderAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        // imageArt and posterArt are read without nullable(), unlike genres, contentProvider and
        // teaser, so they must be present as objects.
        6 -> imageArt = ProgramNodesAdapter.obj().fromJson(reader, customScalarAdapters)
        7 -> posterArt = ShallowProgramFragmentPosterArtAdapter.obj().fromJson(reader, customScalarAdapters)
        8 -> teaser = LabelWatermarkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        9 -> availableEnd = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        10 -> whatsOnProductCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so EntityFragmentResponseAdapter reads the whole object again from its start, since the loop
    // above has already consumed it.
    reader.rewind()
    entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // The !! on __typename, imageArt and posterArt throws NullPointerException when that key was
    // missing from the response, while the other fields accept null.
    return ShallowProgramFragment(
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

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("free")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    SubProgramNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.genres)
    writer.name("contentProvider")
    ShallowProgramFragmentContentProviderAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
    writer.name("imageArt")
    ProgramNodesAdapter.obj().toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    ShallowProgramFragmentPosterArtAdapter.obj().toJson(writer, customScalarAdapters, value.posterArt)
    writer.name("teaser")
    LabelWatermarkAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("availableEnd")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.availableEnd)
    writer.name("whatsOnProductCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.whatsOnProductCode)
    // No name is written before this call, so the entity fragment's fields land flat in the same
    // object as the fields above, which is the shape fromJson expects after its rewind.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
