/*
 * Apollo JSON adapter for EpisodeItem. It reads __typename, rewinds, and lets SeriesDataAdapter
 * parse the same object into episodeFragment. Writing puts __typename first, then
 * SeriesDataAdapter's fields, into an object the caller has opened.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.ItemFragment.EpisodeItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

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
     * A missing __typename makes the !! throw. Any other name ends the loop, and SeriesDataAdapter
     * then reads __typename again for its own copy.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeItem {
        var write__typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> write__typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        val episodeFragment =
            app.data.adapter.SeriesDataAdapter.fromJson(reader, customScalarAdapters)
        return EpisodeItem(
            __typename = write__typename!!,
            episodeFragment = episodeFragment,
        )
    }
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeItem) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Calls SeriesDataAdapter.writeValue rather than toJson; that adapter's toJson only
        // forwards to writeValue, so the output is the same.
        app.data.adapter.SeriesDataAdapter.writeValue(writer, customScalarAdapters,
                value.episodeFragment)
    }
}
