package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.i
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object GenresAdapter2 : Adapter<ProgramFragment2.Genres> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment2.Genres {
        var nodes: List<*>? = null
// There is no rewind here, so the reader is left at the first key that is not "nodes".
loop@    while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The whole list may be null, but its elements are read as non-null.
                0 -> nodes = i.list().nullable().fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        return ProgramFragment2.Genres(
            nodes = nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment2.Genres) {
        writer.name("nodes")
        // The cast only satisfies the adapter's generic type. Each element must still be a value i
        // accepts. "nodes" is written even when null.
        i.list().nullable().toJson(writer, customScalarAdapters, value.nodes as List<Nothing?>?)
    }

    private val RESPONSE_NAMES = listOf<String>("nodes")
}
