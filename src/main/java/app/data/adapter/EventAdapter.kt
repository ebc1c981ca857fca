/*
 * Handles the Event case of EntityReflectedFragment in two passes over one JSON object. The first
 * pass takes only __typename; after a rewind, EventFragmentAdapter reads the full object into
 * eventFragment. toJson writes both back as one set of fields.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EventAdapter: Adapter<EntityReflectedFragment.OnEvent> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnEvent {
        var typename: String? = null
        // Ends as soon as selectName returns anything other than 0, which is the index of
        // __typename in RESPONSE_NAMES.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        reader.rewind()
        val eventFragment = EventFragmentAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws if the first pass never found __typename.
        return EntityReflectedFragment.OnEvent(
                typename = typename!!,
                eventFragment = eventFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment.OnEvent) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        EventFragmentAdapter.toJson(writer, customScalarAdapters, value.eventFragment)
    }
}
