/*
 * Handles the Movie case of EntityReflectedFragment. fromJson reads __typename alone, rewinds, and
 * then has MediaItemAdapter parse the whole object into movieFragment. toJson writes __typename
 * followed by MediaItemAdapter's fields for that fragment.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MovieAdapter: Adapter<EntityReflectedFragment.OnMovie> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnMovie {
        var typename: String? = null
        // Keeps reading while the next name is __typename (index 0 in RESPONSE_NAMES); any other
        // result, such as -1 for a name not in the list, ends the loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Rewinding lets MediaItemAdapter see __typename and every other field of the object.
        reader.rewind()
        val movieFragment = MediaItemAdapter.fromJson(reader, customScalarAdapters)
        return EntityReflectedFragment.OnMovie(
                typename = typename!!,
                movieFragment = movieFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment.OnMovie) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        MediaItemAdapter.toJson(writer, customScalarAdapters, value.movieFragment)
    }
}
