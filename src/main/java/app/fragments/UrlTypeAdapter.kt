/*
 * Converts a ShallowMovieFragment.Node to and from JSON, reading and writing url and type as
 * nullable strings.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for the inner Node type inside class ShallowMovieFragment
object UrlTypeAdapter : Adapter<ShallowMovieFragment.Node> {
    /**
     * selectName returns a position in this list, so the when branches rely on this order.
     */
    private val RESPONSE_NAMES = listOf("url", "type")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowMovieFragment.Node {
        var url: String? = null
        var type: String? = null

        // Any index other than 0 or 1 stops the loop, and a field never read stays null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ShallowMovieFragment.Node(url, type)
    }

    /**
     * Only names and values are written, with no beginObject or endObject, so the caller must open
     * and close the enclosing object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowMovieFragment.Node) {
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("type")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
    }
}
