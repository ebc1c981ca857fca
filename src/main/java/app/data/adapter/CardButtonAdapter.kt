/*
 * Parses an episode entry in two passes over one JSON object: first only __typename, then the
 * whole object again through SeriesDataAdapter. Writing emits __typename and then the fragment's
 * fields into that same object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Episode branch of ShallowEntityReflectedFragment: takes __typename and lets SeriesDataAdapter parse the same object.
 */
object CardButtonAdapter : Adapter<ShallowEntityReflectedFragment.OnEpisode> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnEpisode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Going back to the start of the object lets SeriesDataAdapter see every field, including
        // __typename and those the first loop skipped.
        reader.rewind()
        val episodeFragment = SeriesDataAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename makes typename!! throw here, after the fragment has already been
        // read.
        return ShallowEntityReflectedFragment.OnEpisode(
            __typename = typename!!,
            episodeFragment = episodeFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnEpisode) {
        write(writer, customScalarAdapters, value)
    }

    /**
     * Writes into an object the caller has already opened.
     */
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnEpisode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields follow __typename directly instead of being nested under a name.
        SeriesDataAdapter.writeValue(writer, customScalarAdapters, value.episodeFragment)
    }
}
