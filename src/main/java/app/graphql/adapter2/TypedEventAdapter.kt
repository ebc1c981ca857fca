/*
 * Reads an entity of PopUpChannelStopQuery in two passes over the same JSON object. The first pass
 * reads only __typename; if that names Event, the reader is rewound and ReferredAdapter reads the
 * Event fields. Writing keeps this flat layout, with __typename and the Event fields side by side
 * in one object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.PopUpChannelStopQuery.Entity2
import app.query.PopUpChannelStopQuery.OnEvent
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedEventAdapter: Adapter<Entity2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Entity2 {
        var __typename: String? = null
        var onEvent: OnEvent? = null

        while(true) {
            // Only __typename is listed, so 0 is the only match and any other result ends the
            // first pass.
            when (reader.selectName(responseNames)) {

                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing __typename fails here with IllegalStateException, because the type check below
        // needs it.
        check(__typename != null) {
            "__typename was not found"
        }

        // evaluate tests __typename against the possible type "Event". For example, "Event" makes
        // onEvent non-null, while any other name leaves it null.
        if (possibleTypes("Event").evaluate(customScalarAdapters.adapterContext.variables(),
                __typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // rewind goes back to the start of the current object so that ReferredAdapter can read
            // fields the first pass did not take.
            reader.rewind()
            onEvent = ReferredAdapter.fromJson(reader, customScalarAdapters)
        }

        return Entity2(
            __typename = __typename,
            onEvent = onEvent)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Entity2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        if (value.onEvent != null) {
            ReferredAdapter.toJson(writer, customScalarAdapters, value.onEvent)
        }
    }

    private val responseNames: List<String> = listOf("__typename")
}
