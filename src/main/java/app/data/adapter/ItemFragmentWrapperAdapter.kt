/*
 * Apollo JSON adapter for the contentProvider object of EpisodeFragment. __typename is read here;
 * the reader is then rewound so GuidTitleBroadcastAdapter can read the same object into
 * contentProviderFragment. SeriesDataAdapter reaches this adapter through obj(true), the buffered
 * object form, which supplies the rewind this method relies on.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.EpisodeFragment.ContentProvider2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemFragmentWrapperAdapter : Adapter<ContentProvider2> {
    private val TYPENAME_LIST = listOf<String>("__typename")
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentProvider2,
    ) {
        ItemFragmentWrapperAdapter.writeValue(writer, customScalarAdapters, value)
    }
    /**
     * The loop stops at the first selectName result other than 0. If __typename was never seen,
     * the !! below throws a NullPointerException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentProvider2 {
        var write__typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> write__typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        val contentProviderFragment =
            app.data.adapter.GuidTitleBroadcastAdapter.fromJson(reader, customScalarAdapters)
        return ContentProvider2(
            __typename = write__typename!!,
            contentProviderFragment = contentProviderFragment,
        )
    }
    /**
     * Like toJson, this writes only names and values, into an object the caller has already
     * opened.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentProvider2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        app.data.adapter.GuidTitleBroadcastAdapter.toJson(writer, customScalarAdapters,
                value.contentProviderFragment)
    }
}
