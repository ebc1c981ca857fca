/*
 * Serialises the variables of PlayMediaAdQuery to JSON: guid, a capabilities object, a download
 * flag, deviceId and deviceDescription. The adapter is write-only, and fromJson always throws
 * IllegalStateException.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayMediaAdQuery
import app.graphql.adapter.StreamInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj

@Suppress("RemoveRedundantBackticks")
object DeviceRegistrationAdapter : Adapter<PlayMediaAdQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayMediaAdQuery =
        throw IllegalStateException("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayMediaAdQuery) {
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        writer.name("capabilities")
        // capabilities is a nested input object, so StreamInputAdapter is wrapped in obj() to open
        // and close an object around its fields.
        StreamInputAdapter.obj().toJson(writer, customScalarAdapters, value.capabilities)
        writer.name("download")
        // All five values go through non-null adapters, so none of these variables can be omitted.
        BooleanAdapter.toJson(writer, customScalarAdapters, value.download)
        writer.name("deviceId")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
        writer.name("deviceDescription")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceDescription)
    }
}
