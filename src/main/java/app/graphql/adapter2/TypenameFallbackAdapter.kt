/*
 * Reads and writes a Node of PlayAndroidTvSeriesSeasonQuery, made of __typename and a season
 * fragment that applies with no type test. fromJson reads __typename, rewinds, and lets
 * SeasonFragmentAdapter read the whole object again. toJson writes both into one object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.SeasonFragmentAdapter
import app.query.PlayAndroidTvSeriesSeasonQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFallbackAdapter : Adapter<PlayAndroidTvSeriesSeasonQuery.Node> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesSeasonQuery.Node {
        var __typename: String? = null

        while (reader.selectName(fieldNames) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // The rewind happens for any typename, so the fragment is always parsed.
        reader.rewind()
        val seasonFragment = SeasonFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename is only caught here, after the fragment has been parsed, as a
        // NullPointerException from !!.
        return PlayAndroidTvSeriesSeasonQuery.Node(__typename = __typename !!, seasonFragment = seasonFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesSeasonQuery.Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        SeasonFragmentAdapter.toJson(writer, customScalarAdapters, value.seasonFragment)
    }
}
