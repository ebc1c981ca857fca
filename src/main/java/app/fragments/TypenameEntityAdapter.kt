/*
 * Builds ProgramFragment.Node1 by reading the same JSON object twice. The first pass reads
 * "__typename"; after rewinding, the second pass goes through ArtAdapter for the ArtFragment
 * fields.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameEntityAdapter : Adapter<ProgramFragment.Node1> {
    val RESPONSE_NAMES = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.Node1 {
        var typename: String? = null
        var artAdapter: ArtFragment? = null

        loop@ while (true) {
            // Only "__typename" is collected in this pass, and the other keys are read again by
            // ArtAdapter after the rewind.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // rewind returns the reader to the start of this object so that ArtAdapter sees every
        // field, which relies on the object having been buffered.
        reader.rewind()
        artAdapter = ArtAdapter.fromJson(reader, customScalarAdapters)

        // The !! throws a NullPointerException when the JSON has no "__typename" key.
        return ProgramFragment.Node1(
            __typename = typename!!,
            artFragment = artAdapter
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.Node1) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
    }
}
