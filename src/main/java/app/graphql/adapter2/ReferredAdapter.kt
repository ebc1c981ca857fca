/*
 * Reads and writes the Event-specific part of an entity in PopUpChannelStopQuery. Its one field,
 * referred, is handed to StopAdapter as a nullable nested object.
 */
package app.graphql.adapter2

import app.query.PopUpChannelStopQuery.OnEvent
import app.query.PopUpChannelStopQuery.Referred2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ReferredAdapter: Adapter<OnEvent> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnEvent {
        var referred: Referred2? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                // A missing or JSON-null referred key leaves referred null.
                0 -> referred = StopAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return OnEvent(
            referred = referred)
    }

    /**
     * No object is opened here. TypedEventAdapter calls this right after writing __typename, so
     * referred ends up in that same JSON object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnEvent) {
    writer.name("referred")
        StopAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.referred)
    }

    private val responseNames: List<String> = listOf("referred")
}
