/*
 * Apollo JSON adapter for MovieItem. After reading __typename it rewinds and lets MediaItemAdapter
 * read movieFragment from the same object. On output it writes __typename followed by
 * MediaItemAdapter's fields, into an object the caller has already begun.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.ItemFragment.MovieItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ProviderFragmentAdapter : Adapter<MovieItem> {
    private val TYPENAME_LIST: List<String> = listOf("__typename")

    /**
     * Reading ends as soon as selectName returns anything but 0. If the object has no __typename,
     * the !! below throws.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieItem {
        var typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        // This runs only after the rewind, so MediaItemAdapter sees every name again from the
        // start of the object, __typename included.
        val movieFragment = MediaItemAdapter.fromJson(reader, customScalarAdapters)
        return MovieItem(
            __typename = typename!!,
            movieFragment = movieFragment
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: MovieItem,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        MediaItemAdapter.toJson(writer, customScalarAdapters, value.movieFragment)
    }

    /**
     * Identical to toJson: both write __typename and then hand the movie fields to
     * MediaItemAdapter.toJson.
     */
    public fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: MovieItem,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        MediaItemAdapter.toJson(writer, customScalarAdapters, value.movieFragment)
    }
}
