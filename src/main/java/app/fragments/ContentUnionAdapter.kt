/*
 * Decodes the EntityReflectedFragment union by reading __typename first. Then, for each of six
 * types (Movie, Program, Broadcast, Series, Episode, Event), it re-reads the whole object with
 * that type's adapter when the typename matches. The result keeps __typename plus one nullable
 * field per type, so a typename matching none of the six gives a value with all six fields null.
 * toJson mirrors this: it writes __typename followed by the fields of every non-null branch.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContentUnionAdapter : Adapter<EntityReflectedFragment> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment {
    var onEvent: EntityReflectedFragment.OnEvent? = null
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing __typename stops decoding here with IllegalStateException, because every type
    // check below depends on it.
    if (__typename == null) {
      throw IllegalStateException("__typename was not found")
    }

    var onMovie: EntityReflectedFragment.OnMovie? = null
    // possibleTypes builds a condition that is true when __typename is in the given set, and
    // evaluate tests it against the operation variables. For example, __typename "Episode" passes
    // only the Episode check, so onEpisode is set and the other five stay null.
    if (possibleTypes("Movie").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // The __typename loop has already consumed the object, so each matching branch rewinds to
      // its start before its adapter reads the fields again.
      reader.rewind()

      onMovie = EntityReflectedFragmentOnMovieAdapter.fromJson(reader, customScalarAdapters)
    }

    var onProgram: EntityReflectedFragment.OnProgram? = null
    if (possibleTypes("Program").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()

      onProgram = TypedEdgeAdapter.fromJson(reader, customScalarAdapters)
    }

    var onBroadcast: EntityReflectedFragment.OnBroadcast? = null
    if (possibleTypes("Broadcast").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()

      onBroadcast = BroadcastAdapter.fromJson(reader, customScalarAdapters)
    }

    var onSeries: EntityReflectedFragment.OnSeries? = null
    if (possibleTypes("Series").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()

      onSeries = TypedLinkAdapter.fromJson(reader, customScalarAdapters)
    }

    var onEpisode: EntityReflectedFragment.OnEpisode? = null
    if (possibleTypes("Episode").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()

      onEpisode = EpisodeItemAdapter.fromJson(reader, customScalarAdapters)
    }

    if (possibleTypes("Event").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()

      onEvent = TypenameItemAdapter.fromJson(reader, customScalarAdapters)
    }

    // Only the fields whose type check passed are non-null here; the rest keep their initial null.
    return EntityReflectedFragment(
    __typename = __typename,
    onMovie = onMovie,
    onProgram = onProgram,
    onBroadcast = onBroadcast,
    onSeries = onSeries,
    onEpisode = onEpisode,
    onEvent = onEvent)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityReflectedFragment,
  ) {
    // Every branch adapter writes into this same object, so each non-null branch adds its fields
    // beside __typename, and null branches write nothing.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    if (value.onMovie != null) {
      EntityReflectedFragmentOnMovieAdapter.toJson(writer, customScalarAdapters, value.onMovie)
    }
    if (value.onProgram != null) {
      TypedEdgeAdapter.toJson(writer, customScalarAdapters, value.onProgram)
    }
    if (value.onBroadcast != null) {
      BroadcastAdapter.toJson(writer, customScalarAdapters, value.onBroadcast)
    }
    if (value.onSeries != null) {
      TypedLinkAdapter.toJson(writer, customScalarAdapters, value.onSeries)
    }
    if (value.onEpisode != null) {
      EpisodeItemAdapter.toJson(writer, customScalarAdapters, value.onEpisode)
    }
    if (value.onEvent != null) {
      TypenameItemAdapter.toJson(writer, customScalarAdapters, value.onEvent)
    }
  }
}
