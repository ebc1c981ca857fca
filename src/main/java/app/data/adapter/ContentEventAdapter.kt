/*
 * Reads an event entry by picking out __typename, rewinding, and letting EventFragmentAdapter
 * parse the same object from its start. toJson puts __typename and the fragment's fields side by
 * side in one object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Event branch of ShallowEntityReflectedFragment: takes __typename and passes the same object to EventFragmentAdapter.
 */
object ContentEventAdapter : Adapter<ShallowEntityReflectedFragment.OnEvent> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment.OnEvent {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // This is needed because the first loop has moved the reader past the fields
        // EventFragmentAdapter must read.
        reader.rewind()
        val eventFragment = EventFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A response without __typename fails here on typename!!.
        return ShallowEntityReflectedFragment.OnEvent(
            __typename = typename!!,
            eventFragment = eventFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment.OnEvent) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The event fragment adds its fields directly after __typename.
        EventFragmentAdapter.toJson(writer, customScalarAdapters, value.eventFragment)
    }
}
