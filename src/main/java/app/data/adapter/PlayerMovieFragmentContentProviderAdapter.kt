/*
 * Builds MovieFragment.ContentProvider from a JSON object and writes it back. fromJson pulls
 * __typename out first, rewinds, and lets GuidTitleBroadcastAdapter read the fragment part from
 * the same object. toJson writes __typename and then the fragment through that same adapter, with
 * no extra key between them.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerMovieFragmentContentProviderAdapter : Adapter<MovieFragment.ContentProvider> {
    private val FIELD_NAMES = listOf(
        "__typename"
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.ContentProvider {
        var _typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again so the fragment adapter sees all of its fields
        reader.rewind()
        val _contentProviderFragment =
            GuidTitleBroadcastAdapter.fromJson(reader, customScalarAdapters)
        // The arguments are positional, with __typename first and then the fragment. _typename!!
        // throws if the key never appeared.
        return MovieFragment.ContentProvider(_typename!!, _contentProviderFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MovieFragment.ContentProvider) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        GuidTitleBroadcastAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
    }
}
