/*
 * Writes the variables of PlayAndroidMediaQuery as JSON under the keys guid, capabilities,
 * download, deviceId and deviceDescription, in that order. Reading is not supported, and fromJson
 * throws IllegalStateException whenever it is called.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayAndroidMediaQuery
import app.graphql.adapter.StreamInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj

@Suppress("RemoveRedundantBackticks")
object DeviceSetupAdapter : Adapter<PlayAndroidMediaQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidMediaQuery = throw IllegalStateException("Input type used in output position")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMediaQuery
    ) {
        // Every field here uses a non-null adapter and is always written. Optional variables, by
        // contrast, are skipped when they are absent.
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        writer.name("capabilities")
        // obj() wraps StreamInputAdapter so the capabilities value is written as its own nested
        // object.
        StreamInputAdapter.obj()
            .toJson(writer, customScalarAdapters, value.capabilities)
        writer.name("download")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.download)
        writer.name("deviceId")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
        writer.name("deviceDescription")
        StringAdapter.toJson(writer, customScalarAdapters, value.deviceDescription)
    }
}
