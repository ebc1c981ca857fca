/*
 * Maps SeriesFragment.ContentProvider2 to and from JSON by splitting one object between two
 * readers. This adapter keeps __typename, and GuidTitleBroadcastAdapter, run after a rewind,
 * builds contentProviderFragment from the whole object. toJson reverses this by writing __typename
 * and then delegating.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemRefAdapter: Adapter<SeriesFragment.ContentProvider2> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.ContentProvider2 {
        var typename: String? = null
        // For example, when __typename comes first in the object, the first selectName returns 0
        // and the value is stored; the next name is not in the list, so the result is -1 and the
        // loop ends.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        reader.rewind()
        val contentProviderFragment = GuidTitleBroadcastAdapter.fromJson(reader, customScalarAdapters)
        return SeriesFragment.ContentProvider2(
                typename = typename!!,
                contentProviderFragment = contentProviderFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.ContentProvider2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        GuidTitleBroadcastAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
    }
}
