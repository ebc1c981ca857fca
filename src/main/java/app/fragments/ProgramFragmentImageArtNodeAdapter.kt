/*
 * Reads and writes one ProgramFragment.Node, made of its __typename and an ArtFragment parsed from
 * the same JSON object. fromJson first collects __typename, then rewinds so that ArtAdapter reads
 * the object from its start. toJson writes __typename and then lets ArtAdapter write its fields
 * into the same object.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgramFragmentImageArtNodeAdapter : Adapter<ProgramFragment.Node> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.Node {
        var typename: String? = null
        var artAdapter: ArtFragment? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Rewinding needs a reader that can return to the start of this object, so callers must
        // hand in a buffered object.
        reader.rewind()
        artAdapter = ArtAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename makes typename!! throw, so no Node is built without one.
        return ProgramFragment.Node(
            __typename = typename!!,
            artFragment = artAdapter
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
    }
}
