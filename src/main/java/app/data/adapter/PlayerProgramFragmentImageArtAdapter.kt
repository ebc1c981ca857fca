/*
 * Maps PlayerProgramFragment.ImageArt to and from JSON. Its only field, nodes, is a nullable list
 * of nullable objects, and UrlTypeAdapter reads and writes each of them.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayerProgramFragmentImageArtAdapter : Adapter<PlayerProgramFragment.ImageArt> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayerProgramFragment.ImageArt {
        var nodes: List<PlayerProgramFragment.Node?>? = null
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The chain reads from the inside out: obj() parses one element object, nullable()
                // allows a null element, list() collects the elements, and the last nullable()
                // allows a null list. For example, [null, {...}] gives two entries, the first of
                // them null.
                0 -> nodes = UrlTypeAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        return PlayerProgramFragment.ImageArt(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayerProgramFragment.ImageArt) {
        writer.name("nodes")
        UrlTypeAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes as List<Nothing?>?)
    }

    private val RESPONSE_NAMES = listOf<String>("nodes")
}
