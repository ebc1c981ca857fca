/*
 * Reads a MovieFragment.Node in two passes over one JSON object. The first pass reads only
 * __typename; after a rewind, ArtAdapter reads all the art fields, which become artFragment.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object TypenamedFragmentAdapter : Adapter<MovieFragment.Node> {
    private val FIELD_NAMES = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.Node {
        var typename: String? = null
        // With one listed name, only result 0 stores a value; any other result ends the loop.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment's own fields
        reader.rewind()
        val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)
        return MovieFragment.Node(
                typename!!,
                artFragment
        )
    }

    public override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: MovieFragment.Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // ArtAdapter adds its fields to the object already holding __typename, so the output stays
        // one flat object.
        ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
    }
}
