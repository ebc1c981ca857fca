/*
 * Reads and writes SeasonFragment as a flat JSON object with guid, title, seasonNumber and
 * episodeCount. fromJson fills one local per field in whatever order the names arrive and builds
 * the object after the loop ends. toJson writes the four names in list order into an object its
 * caller has opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeasonFragmentAdapter : Adapter<SeasonFragment> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SeasonFragment {
        var guid: String? = null
        var title: String? = null
        var seasonNumber: Int? = null
        var episodeCount: Int? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // guid uses the non-null StringAdapter, and the other three use the nullable
                // adapters, matching SeasonFragment's types.
                0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> seasonNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> episodeCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Absent nullable fields stay null, but an absent guid makes the !! throw.
        return SeasonFragment(
            guid = guid!!,
            title = title,
            seasonNumber = seasonNumber,
            episodeCount = episodeCount
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SeasonFragment
    ) {
        // Null values are written as JSON nulls rather than skipped. For example,
        // SeasonFragment("s1", null, 2, null) writes guid "s1", title null, seasonNumber 2 and
        // episodeCount null.
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)

        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

        writer.name("seasonNumber")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.seasonNumber)

        writer.name("episodeCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.episodeCount)
    }

    private val RESPONSE_NAMES = listOf("guid", "title", "seasonNumber", "episodeCount")
}
