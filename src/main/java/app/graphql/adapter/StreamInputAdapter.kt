/*
 * Serializes a CapabilitiesInput into GraphQL input fields by handing each field to one of the
 * enum adapters, or to NullableStringAdapter, wrapped in nullable, list and present as the field's
 * type needs. Only toJson does real work, since this type is only ever written. Optional fields go
 * out only when Present, while drm and format are always written. The writer must already be
 * inside an object, because toJson writes names and values but never begins or ends one.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import app.capabilities2.CapabilitiesInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StreamInputAdapter : Adapter<CapabilitiesInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CapabilitiesInput {
        // error() throws IllegalStateException, so any attempt to read this type from a response
        // fails at once.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CapabilitiesInput
    ) {
        // An Absent optional skips both name and value, leaving the field out of the request,
        // while a Present null still writes the name followed by a JSON null.
        if (value.audioCodec is Optional.Present) {
            writer.name("audioCodec")
            AudioCodecAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.audioCodec)
        }
        if (value.codec is Optional.Present) {
            writer.name("codec")
            CodecAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.codec)
        }
        // drm is not Optional, so its name is written every time; the list itself is non-null but
        // its elements may be null.
        writer.name("drm")
        DrmAdapter.nullable().list().toJson(writer, customScalarAdapters, value.drm)
        if (value.dynamicRange is Optional.Present) {
            writer.name("dynamicRange")
            DynamicRangeAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.dynamicRange)
        }
        writer.name("format")
        FormatAdapter.nullable().list().toJson(writer, customScalarAdapters, value.format)
        if (value.frameRate is Optional.Present) {
            writer.name("frameRate")
            // Frame rates are sent as a list of nullable strings, with no enum adapter in between.
            NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.frameRate)
        }
        if (value.lar is Optional.Present) {
            writer.name("lar")
            LarAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.lar)
        }
        if (value.maxBPS is Optional.Present) {
            writer.name("maxBPS")
            MaxBPSAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.maxBPS)
        }
        if (value.minBPS is Optional.Present) {
            writer.name("minBPS")
            MinBPSAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.minBPS)
        }
        if (value.resolution is Optional.Present) {
            writer.name("resolution")
            NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resolution)
        }
    }
}
