/*
 * Converts an entity object between JSON and EntityFragment in both directions. fromJson first
 * reads the shared fields in one pass. Then, for each type condition that __typename satisfies, it
 * rewinds the reader and hands the whole object to a type-specific adapter, storing the result in
 * the matching on* property. toJson writes the shared fields and then lets each non-null on* value
 * append its own fields to the same object. Reading therefore needs a reader that can rewind to
 * the start of the current object.
 */
package app.fragments

import app.graphql.scalar.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import dk.tv2.tv2playtv.type.EntityType

/**
 * Holds no mutable state; each fromJson call keeps its values in local variables and builds the
 * result only at the end.
 */
object EntityFragmentResponseAdapter : Adapter<EntityFragment> {
  /**
   * The when branches in fromJson match on positions in this list, so reordering or inserting a
   * name shifts every branch.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
    "id",
    "description",
    "type",
    "guid",
    "title",
    "presentationTitle",
    "presentationSubtitle",
    "references",
    "referred",
    "teaser",
    "tags",
    "detailsView"
  )

  /**
   * Only __typename, id and references are required; every other shared field and every on*
   * variant stays null when its key is missing or its condition does not match.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityFragment {
    var __typename: String? = null
    var id: String? = null
    var description: String? = null
    var type: EntityType? = null
    var guid: String? = null
    var title: String? = null
    var presentationTitle: String? = null
    var presentationSubtitle: String? = null
    var references: EntityFragment.References2? = null
    var referred: EntityFragment.Referred2? = null
    var teaser: EntityFragment.Teaser1? = null
    var tags: List<String?>? = null
    var detailsView: EntityFragment.DetailsView? = null
    while (true) {
      // Fields can arrive in any order. Each one is stored by its index, and the loop stops at the
      // first result outside 0..12.
      when (reader.selectName(RESPONSE_NAMES)) {
        // __typename and id use the non-null StringAdapter, unlike the Nullable adapters used for
        // the other string keys.
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // nullable() wraps EntityTypeAdapter so a JSON null type gives null instead of reaching
        // EntityTypeAdapter.
        3 -> type = EntityTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        4 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> presentationTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        7 -> presentationSubtitle = NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        // references has no nullable() wrapper, so the response must contain it. Its absence is
        // caught by the !! at construction.
        8 -> references = WebLinksAdapter.obj().fromJson(reader, customScalarAdapters)
        // referred, teaser and detailsView are nested objects read through obj(), and JSON null
        // for any of them gives null.
        9 -> referred = TimeRangeAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        10 -> teaser = WatermarkAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // Both the list and its entries may be null, so ["news", null] gives a two-element list
        // whose second entry is null.
        11 -> tags = NullableStringAdapter.list().nullable().fromJson(reader,
            customScalarAdapters)
        12 -> detailsView = DescriptionFragmentAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // __typename must be present because every type condition below is evaluated against it.
    // Without it this throws IllegalStateException.
    check(__typename != null) {
      "__typename was not found"
    }
    // Each variant stays null unless its type condition below matches __typename.
    var onBroadcast: EntityFragment.OnBroadcast? = null
    var onEpisode: EntityFragment.OnEpisode? = null
    var onEvent: EntityFragment.OnEvent? = null
    var onMovie: EntityFragment.OnMovie? = null
    var onProgram: EntityFragment.OnProgram? = null
    var onSeries: EntityFragment.OnSeries? = null
    // Each matching type condition re-reads the same object from the start
    if (possibleTypes("Broadcast").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      // The shared-field loop has already consumed this object, so without the rewind the type
      // adapter would start where that loop stopped instead of at the first field.
      reader.rewind()
      onBroadcast = ArtworkAdapter.fromJson(reader, customScalarAdapters)
    }
    // These are separate ifs rather than else-if; each condition tests __typename on its own, and
    // a match for one does not skip the others.
    if (possibleTypes("Episode").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onEpisode = EntityFragmentOnEpisodeAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Event").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onEvent = ArtworkListAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Movie").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onMovie = ArtworkSetAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Program").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onProgram = EntityArtAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("Series").evaluate(
            customScalarAdapters.adapterContext.variables(), __typename,
            customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      // EntityFragmentOnSeriesAdapter requires art, so a Series object without it throws
      // NullPointerException from that adapter's !! before this method returns.
      onSeries = EntityFragmentOnSeriesAdapter.fromJson(reader, customScalarAdapters)
    }
    // A response without "id" or "references" fails here with NullPointerException from !!, after
    // all type-specific passes have already run.
    return EntityFragment(
      __typename = __typename,
      id = id!!,
      description = description,
      type = type,
      guid = guid,
      title = title,
      presentationTitle = presentationTitle,
      presentationSubtitle = presentationSubtitle,
      references = references!!,
      referred = referred,
      teaser = teaser,
      tags = tags,
      detailsView = detailsView,
      onBroadcast = onBroadcast,
      onEpisode = onEpisode,
      onEvent = onEvent,
      onMovie = onMovie,
      onProgram = onProgram,
      onSeries = onSeries
    )
  }

  /**
   * Writes names and values only, with no beginObject or endObject, so the caller must already
   * have opened the enclosing object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment
  ) {
    // Shared fields are written in RESPONSE_NAMES order. Nullable ones are written as JSON null
    // rather than omitted.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("id")
    // id goes through the non-null StringAdapter, matching fromJson, where a missing id fails at
    // id!!.
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("type")
    EntityTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    writer.name("guid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("presentationTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationTitle)
    writer.name("presentationSubtitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationSubtitle)
    writer.name("references")
    // references has no nullable() here either, matching the required read in fromJson; every
    // adapter chain in this method must stay identical to the one for the same key in fromJson, or
    // written JSON will not read back.
    WebLinksAdapter.obj().toJson(writer, customScalarAdapters, value.references)
    writer.name("referred")
    TimeRangeAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.referred)
    writer.name("teaser")
    WatermarkAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.teaser)
    writer.name("tags")
    // list().nullable() writes a null tags value as JSON null and a null entry as null inside the
    // array.
    NullableStringAdapter.list().nullable().toJson(writer,
        customScalarAdapters, value.tags)
    writer.name("detailsView")
    DescriptionFragmentAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.detailsView)
    // Type-specific adapters write their fields straight into the same open object with no
    // enclosing name. Their output merges flat with the shared fields above, and only non-null
    // variants write anything.
    if (value.onBroadcast != null) {
      // Nothing is written for a variant whose value is null, so an entity that matched no type
      // condition produces only the shared fields.
      ArtworkAdapter.toJson(writer, customScalarAdapters, value.onBroadcast)
    }
    if (value.onEpisode != null) {
      EntityFragmentOnEpisodeAdapter.toJson(writer, customScalarAdapters, value.onEpisode)
    }
    if (value.onEvent != null) {
      ArtworkListAdapter.toJson(writer, customScalarAdapters, value.onEvent)
    }
    if (value.onMovie != null) {
      ArtworkSetAdapter.toJson(writer, customScalarAdapters, value.onMovie)
    }
    if (value.onProgram != null) {
      EntityArtAdapter.toJson(writer, customScalarAdapters, value.onProgram)
    }
    if (value.onSeries != null) {
      // Adds art and presentationArt as keys of this same object, with presentationArt written as
      // JSON null when it is absent.
      EntityFragmentOnSeriesAdapter.toJson(writer, customScalarAdapters, value.onSeries)
    }
  }
}
