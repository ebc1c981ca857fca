/*
 * Converts EntityFragment.Node, which pairs the object's __typename with an art fragment that
 * ArtAdapter reads from the same JSON object. fromJson scans for __typename, rewinds, and lets
 * ArtAdapter read the whole object again. toJson hands off to writeFields, which writes the type
 * name and then ArtAdapter's fields.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityFragmentOnBroadcastArtNodeAdapter : Adapter<EntityFragment.Node> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.Node) {
        writeFields(writer, customScalarAdapters, value)
    }

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Node {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // On index 0 the loop moves on to the next name; any other result, including -1 at
                // the end of the object, falls through to the break below.
                0 -> {
                    typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    continue
                }
            }
            break
        }
        // The fragment is read from the same object again
        reader.rewind()
        val artFragment =
            ArtAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws a NullPointerException if no __typename was present.
        return EntityFragment.Node(
            __typename = typename!!,
            artFragment = artFragment
        )
    }

    /**
     * This method is public, so it can also be called outside toJson, writing these fields into an
     * object that is already open.
     */
    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.Node) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
    }
}
