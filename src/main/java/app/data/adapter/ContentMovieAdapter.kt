/*
 * Turns one JSON object into a movie branch by reading it twice. A first pass keeps only
 * __typename, and a rewind then lets MediaItemAdapter parse the whole object into movieFragment.
 * toJson writes into an object the caller has already opened, with __typename first and the
 * fragment's fields after it.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Movie branch of ShallowEntityReflectedFragment: takes __typename and passes the same object to MediaItemAdapter.
 */
object ContentMovieAdapter : Adapter<ShallowEntityReflectedFragment.OnMovie> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnMovie {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The scan may have passed over other keys, so it rewinds to the object's start. Without
        // this, MediaItemAdapter would miss those keys.
        reader.rewind()
        val movieFragment = MediaItemAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws a NullPointerException when the object had no __typename.
        return ShallowEntityReflectedFragment.OnMovie(
            __typename = typename!!,
            movieFragment = movieFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnMovie) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        MediaItemAdapter.toJson(writer, customScalarAdapters, value.movieFragment)
    }
}
