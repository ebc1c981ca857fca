/*
 * Reads and writes an entity whose shape depends on its __typename. The name is read first. Each
 * of five type checks (Movie, Broadcast, Series, Episode, Event) that matches then rewinds the
 * reader and lets that type's adapter read the same object again from its start, so the reader
 * must support rewind. Writing mirrors this: the typename is written, then each non-null type
 * branch is handed to its adapter to write into the same object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object PlayerEntityReflectedFragmentAdapter: Adapter<EntityReflectedFragment> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment {
        var typename: String? = null
        // Only __typename is sought here; the loop ends when selectName gives anything but 0.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without a __typename no branch can be chosen, so a response that lacks it fails here
        // with IllegalStateException.
        check(typename != null) { "__typename was not found" }

        var onMovie: EntityReflectedFragment.OnMovie? = null
        // Each check names a single type, so for a typename such as "Series" only the Series
        // branch reads and the other four stay null. A typename outside these five leaves all five
        // null.
        if (possibleTypes("Movie").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            // The object has already been read at least up to __typename, so rewind returns the
            // reader to its start and the branch adapter sees every field.
            reader.rewind()
            onMovie = MovieAdapter.fromJson(reader, customScalarAdapters)
        }
        var onBroadcast: EntityReflectedFragment.OnBroadcast? = null
        if (possibleTypes("Broadcast").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onBroadcast = PlayerEntityReflectedFragmentOnBroadcastAdapter.fromJson(reader, customScalarAdapters)
        }
        var onSeries: EntityReflectedFragment.OnSeries? = null
        if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onSeries = PlayerEntityReflectedFragmentOnSeriesAdapter.fromJson(reader, customScalarAdapters)
        }
        var onEpisode: EntityReflectedFragment.OnEpisode? = null
        if (possibleTypes("Episode").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onEpisode = EpisodeAdapter.fromJson(reader, customScalarAdapters)
        }
        var onEvent: EntityReflectedFragment.OnEvent? = null
        if (possibleTypes("Event").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onEvent = EventAdapter.fromJson(reader, customScalarAdapters)
        }
        return EntityReflectedFragment(
                typename = typename,
                onMovie = onMovie,
                onBroadcast = onBroadcast,
                onSeries = onSeries,
                onEpisode = onEpisode,
                onEvent = onEvent,
        )
    }

    /**
     * No beginObject or endObject is written here; the caller frames the object, and the branch
     * adapters add their fields after __typename.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        if (value.onMovie != null) {
            MovieAdapter.toJson(writer, customScalarAdapters, value.onMovie)
        }
        if (value.onBroadcast != null) {
            PlayerEntityReflectedFragmentOnBroadcastAdapter.toJson(writer, customScalarAdapters, value.onBroadcast)
        }
        if (value.onSeries != null) {
            PlayerEntityReflectedFragmentOnSeriesAdapter.toJson(writer, customScalarAdapters, value.onSeries)
        }
        if (value.onEpisode != null) {
            EpisodeAdapter.toJson(writer, customScalarAdapters, value.onEpisode)
        }
        if (value.onEvent != null) {
            EventAdapter.toJson(writer, customScalarAdapters, value.onEvent)
        }
    }
}
