package app.data.adapter

import app.data.adapter.ItemFragment.EpisodeItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An EpisodeItem is read from one JSON object that holds __typename and the episode fragment's
 * fields together.
 */
object SeriesFragmentAdapter : Adapter<EpisodeItem> {
    private val TYPENAME_LIST = listOf<String>("__typename")
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EpisodeItem,
    ) {
        SeriesFragmentAdapter.writeValue(writer, customScalarAdapters, value)
    }
    /**
     * Any key other than __typename ends the loop, so __typename has to be the first key.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeItem {
        var write__typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> write__typename = d_2.a.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.l()
        val episodeFragment =
            app.data.adapter.SeriesDataAdapter.fromJson(reader, customScalarAdapters)
        // Throws NullPointerException when no __typename was read.
        return EpisodeItem(
            typename = write__typename!!,
            episodeFragment = episodeFragment,
        )
    }
    /**
     * Writes __typename, then the episode fragment's fields into the same object.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeItem) {
        writer.W0("__typename")
        d_2.a.toJson(writer, customScalarAdapters, value.typename)
        app.data.adapter.SeriesDataAdapter.writeValue(writer, customScalarAdapters,
                value.episodeFragment)
    }
}
