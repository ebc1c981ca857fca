/*
 * Turns a program object's JSON into a PlayerProgramFragment and back, using one adapter per
 * field. fromJson reads the program's own ten keys in a loop, rewinds the reader, and then lets
 * PlayerEntityFragmentAdapter read the shared entity fields from the same object. toJson writes
 * the program fields in the same order and then has PlayerEntityFragmentAdapter add its fields to
 * the same JSON object. So both directions need the entity fields to sit flat beside the program
 * fields, not nested under a key of their own.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * PlayerProgramFragment holds its own fields plus an EntityFragment read from the same JSON object.
 */
object ProgramDetailsAdapter : Adapter<PlayerProgramFragment> {
  /**
   * The order of these names sets the index that selectName returns, so each branch of the when in
   * fromJson must match its position. For example, "tags" is at index 3 and is read as a nullable
   * list of nullable strings.
   */
  private val RESPONSE_KEYS = listOf("__typename", "synopsis", "genres", "tags", "contentProvider",
      "parentalGuidance", "firstPublicationDate", "progress", "imageArt", "posterArt")


  /**
   * Each key fills its own local variable. If a key appears twice, the later value overwrites the
   * earlier one. A key that never appears leaves its variable null, which is allowed for every
   * field except __typename, imageArt and posterArt.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayerProgramFragment {
    var __typename: String? = null
    var synopsis: String? = null
    var genres: PlayerProgramFragment.Genres? = null
    var tags: List<String?>? = null
    var contentProvider: PlayerProgramFragment.ContentProvider2? = null
    var parentalGuidance: PlayerProgramFragment.ParentalGuidance2? = null
    var firstPublicationDate: Double? = null
    var progress: PlayerProgramFragment.Progress2? = null
    var imageArt: PlayerProgramFragment.ImageArt? = null
    var posterArt: PlayerProgramFragment.PosterArt? = null
    // The loop ends on the first selectName result outside 0..9, so by the time rewind runs, the
    // reader has moved through this object's keys.
    while(true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> genres = PlayerProgramFragmentGenresAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        3 -> tags = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        4 -> contentProvider = PlayerProgramFragmentContentProviderAdapter.obj(
            true).nullable().fromJson(reader, customScalarAdapters)
        5 -> parentalGuidance = TypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        6 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)
        7 -> progress = PlayerProgramFragmentProgressAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        8 -> imageArt = PlayerProgramFragmentImageArtAdapter.obj().fromJson(reader, customScalarAdapters)
        // posterArt is read with ReferredNodesAdapter, not with an adapter named after the field.
        // Its value is not wrapped in nullable, which matches the non-null assertion below.
        9 -> posterArt = ReferredNodesAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Goes back to the start of this object so PlayerEntityFragmentAdapter can read the fragment's fields
    // from it. Without this, the reader is already past them. The reader must support rewinding.
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
    // The !! assertions throw a NullPointerException when __typename, imageArt or posterArt was
    // missing or never reached. The other fields pass on whatever was read, null included.
    return PlayerProgramFragment(
        __typename = __typename!!,
        synopsis = synopsis,
        genres = genres,
        tags = tags,
        contentProvider = contentProvider,
        parentalGuidance = parentalGuidance,
        firstPublicationDate = firstPublicationDate,
        progress = progress,
        imageArt = imageArt!!,
        posterArt = posterArt!!,
        entityFragment = entityFragment
    )
  }

  /**
   * Only names and values are written here, with no begin or end object calls. So the enclosing
   * object is opened and closed by the caller, for example by an obj() wrapper.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: PlayerProgramFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("synopsis")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
    writer.name("genres")
    PlayerProgramFragmentGenresAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.genres)
    writer.name("tags")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
    writer.name("contentProvider")
    PlayerProgramFragmentContentProviderAdapter.obj(
        true).nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("parentalGuidance")
    TypenameAdapter.obj(
        true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
    writer.name("firstPublicationDate")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.firstPublicationDate)
    writer.name("progress")
    PlayerProgramFragmentProgressAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.progress)
    writer.name("imageArt")
    PlayerProgramFragmentImageArtAdapter.obj().toJson(writer, customScalarAdapters, value.imageArt)
    writer.name("posterArt")
    ReferredNodesAdapter.obj().toJson(writer, customScalarAdapters, value.posterArt)
    // Adds the entity fragment's fields to the object that is still open, mirroring the rewind in
    // fromJson that reads them from that same object.
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
