/*
 * Converts the Episode case of EntityReflectedFragment. fromJson reads __typename, rewinds, and
 * has SeriesDataAdapter build episodeFragment from the same object. toJson writes __typename and
 * then the fragment's fields into an object the caller has already opened.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpisodeAdapter: Adapter<EntityReflectedFragment.OnEpisode> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnEpisode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Returns the reader to the start of the object, so SeriesDataAdapter reads every field
        // and not only those after __typename.
        reader.rewind()
        val episodeFragment = SeriesDataAdapter.fromJson(reader, customScalarAdapters)
        return EntityReflectedFragment.OnEpisode(
                typename = typename!!,
                episodeFragment = episodeFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment.OnEpisode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        SeriesDataAdapter.writeValue(writer, customScalarAdapters, value.episodeFragment)
    }
}
