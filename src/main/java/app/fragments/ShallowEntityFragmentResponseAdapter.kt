/*
 * Parses a shallow entity whose concrete type is chosen by __typename, and writes it back.
 * fromJson reads __typename first and fails if it is absent, then tests it against six type
 * conditions. For each match it rewinds the reader and lets that type's adapter read the whole
 * object into the matching on-field. toJson writes __typename and then the fields of every
 * non-null variant into the same object. Because of the repeated rewinds, the reader must be able
 * to return to the start of this object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ShallowEntityFragmentResponseAdapter : Adapter<ShallowEntityFragment> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment {
    var typename: String? = null
    // The loop runs while selectName returns 0, the index of __typename, and ends on any other
    // result.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename = StringAdapter.fromJson(reader, customScalarAdapters)
    }

    // check throws IllegalStateException with this message, so every ShallowEntityFragment that
    // gets built has a non-null __typename. The check also lets typename be passed as a String
    // below.
    check(typename != null) {
      "__typename was not found"
    }
    // Each matching type condition re-reads the same object for its fragment
    var onMovie: ShallowEntityFragment.OnMovie? = null
    // possibleTypes("Movie") matches when typename is Movie. Each test names a different single
    // type, so one typename fills at most one of the six fields and leaves the rest null; for
    // example, "Series" sets only onSeries.
    if (possibleTypes("Movie").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onMovie = ShallowEntityFragmentOnMovieAdapter.fromJson(reader, customScalarAdapters)
    }

    var onProgram: ShallowEntityFragment.OnProgram? = null
    if (possibleTypes("Program").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onProgram = TypenameTargetAdapter.fromJson(reader, customScalarAdapters)
    }

    var onSeries: ShallowEntityFragment.OnSeries? = null
    if (possibleTypes("Series").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onSeries = RefWrapperAdapter.fromJson(reader, customScalarAdapters)
    }

    var onEpisode: ShallowEntityFragment.OnEpisode? = null
    if (possibleTypes("Episode").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onEpisode = TypedRefAdapter.fromJson(reader, customScalarAdapters)
    }

    var onBroadcast: ShallowEntityFragment.OnBroadcast? = null
    if (possibleTypes("Broadcast").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onBroadcast = TypedEntityRefAdapter.fromJson(reader, customScalarAdapters)
    }

    var onEvent: ShallowEntityFragment.OnEvent? = null
    if (possibleTypes("Event").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onEvent = DetailsViewAdapter.fromJson(reader, customScalarAdapters)
    }

    return ShallowEntityFragment(
      __typename = typename,
      onMovie = onMovie,
      onProgram = onProgram,
      onSeries = onSeries,
      onEpisode = onEpisode,
      onBroadcast = onBroadcast,
      onEvent = onEvent
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ShallowEntityFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // Variants are written in the order fromJson tests them, and a null variant writes nothing.
    // For a Series value, only RefWrapperAdapter adds fields after __typename.
    if (value.onMovie != null) {
      ShallowEntityFragmentOnMovieAdapter.toJson(writer, customScalarAdapters, value.onMovie)
    }
    if (value.onProgram != null) {
      TypenameTargetAdapter.toJson(writer, customScalarAdapters, value.onProgram)
    }
    if (value.onSeries != null) {
      RefWrapperAdapter.toJson(writer, customScalarAdapters, value.onSeries)
    }
    if (value.onEpisode != null) {
      TypedRefAdapter.toJson(writer, customScalarAdapters, value.onEpisode)
    }
    if (value.onBroadcast != null) {
      TypedEntityRefAdapter.toJson(writer, customScalarAdapters, value.onBroadcast)
    }
    if (value.onEvent != null) {
      DetailsViewAdapter.toJson(writer, customScalarAdapters, value.onEvent)
    }
  }
}
