/*
 * Reads and writes PlayerProgramFragment.ContentProvider2. A first pass takes __typename, then
 * GuidTitleBroadcastAdapter reads the rewound object into contentProviderFragment. toJson writes
 * __typename and then the fragment's output, with no key of its own.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerProgramFragmentContentProviderAdapter : Adapter<PlayerProgramFragment.ContentProvider2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.ContentProvider2 {
        var __typename: String? = null
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The loop has already consumed the object, so the rewind is what lets the fragment
        // adapter see its fields.
        reader.rewind()
        val contentProviderFragment = GuidTitleBroadcastAdapter.fromJson(reader, customScalarAdapters)
        return PlayerProgramFragment.ContentProvider2(
            __typename = __typename!!,
            contentProviderFragment = contentProviderFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.ContentProvider2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        GuidTitleBroadcastAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
    }

    /**
     * Declared below the methods, but it is set when the object is initialised, before fromJson
     * can use it.
     */
    private val RESPONSE_NAMES = listOf<String>("__typename")
}
