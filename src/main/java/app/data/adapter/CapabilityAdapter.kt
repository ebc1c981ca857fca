/*
 * Apollo JSON adapter for one capability. fromJson reads the two fields in any order until
 * selectName gives neither index, and toJson writes both as name/value pairs without opening an
 * object itself.
 */
package app.data.adapter

import app.graphql.adapter.CapabilityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import dk.tv2.player.mobile.type.CapabilityType

/**
 * Reads and writes one MediaFragment.Capability: its type and the list of values it allows.
 */
object CapabilityAdapter : Adapter<MediaFragment.Capability> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Capability {
        var capabilityType: CapabilityType? = null
        var values: List<String>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> capabilityType = CapabilityTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
                // values is required: if the object ends without it, values!! throws on return,
                // while a missing capabilityType simply stays null.
                1 -> values = StringAdapter.list().fromJson(reader, customScalarAdapters)
                else -> return MediaFragment.Capability(capabilityType = capabilityType, values = values!!)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.Capability
    ) {
        writer.name("capabilityType")
        // A null capabilityType is written as JSON null.
        CapabilityTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.capabilityType)
        writer.name("values")
        StringAdapter.list().toJson(writer, customScalarAdapters, value.values)
    }

    /**
     * Index order must match the when branches in fromJson: 0 is capabilityType, 1 is values.
     */
    private val RESPONSE_NAMES = listOf("capabilityType", "values")
}
