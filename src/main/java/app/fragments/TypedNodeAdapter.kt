/*
 * Builds AlleRexStructureFragment.Node from __typename plus an art fragment taken from the same
 * object. fromJson reads __typename, rewinds the reader and passes it to ArtAdapter; toJson writes
 * __typename and then ArtAdapter's fields into the object the caller opened.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object TypedNodeAdapter : Adapter<AlleRexStructureFragment.Node> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.Node {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Returns the reader to the start of the current object so ArtAdapter sees every field,
        // not just those after __typename.
        reader.rewind()

        val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename throws NullPointerException here, after ArtAdapter has already read
        // the object.
        return AlleRexStructureFragment.Node(typename!!, artFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
    }
}
