package app.graphql.adapter

import E1.d_2
import app.capabilities2.CapabilitiesInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader

object StreamInputAdapter : Adapter<CapabilitiesInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CapabilitiesInput {
        // This type is only ever written, never read, so deserialising it always throws
        // IllegalStateException.
        error("Input type used in output position")
    }

    /**
     * Keys are written in a fixed alphabetical order, from audioCodec to resolution.
     */
    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: CapabilitiesInput
    ) {
        // Optional fields are written only when Present, so an Absent field leaves its key out
        // entirely instead of writing null.
        if (value.audioCodec is Optional.Present<*>) {
            writer.W0("audioCodec")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(AudioCodecAdapter)))).d(writer, customScalarAdapters, value.audioCodec)
        }
        if (value.codec is Optional.Present<*>) {
            writer.W0("codec")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(CodecAdapter)))).d(writer, customScalarAdapters, value.codec)
        }
        // drm and format have no Present check and are written on every call.
        writer.W0("drm")
        Adapters.a(Adapters.b(DrmAdapter)).d(writer, customScalarAdapters, value.drm)
        if (value.dynamicRange is Optional.Present<*>) {
            writer.W0("dynamicRange")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(DynamicRangeAdapter)))).d(writer, customScalarAdapters, value.dynamicRange)
        }
        writer.W0("format")
        Adapters.a(Adapters.b(FormatAdapter)).d(writer, customScalarAdapters, value.format)
        if (value.frameRate is Optional.Present<*>) {
            writer.W0("frameRate")
            Adapters.e(Adapters.b(Adapters.a(Adapters.i))).d(writer, customScalarAdapters, value.frameRate)
        }
        if (value.lar is Optional.Present<*>) {
            writer.W0("lar")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(LarAdapter)))).d(writer, customScalarAdapters, value.lar)
        }
        if (value.maxBPS is Optional.Present<*>) {
            writer.W0("maxBPS")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(MaxBPSAdapter)))).d(writer, customScalarAdapters, value.maxBPS)
        }
        if (value.minBPS is Optional.Present<*>) {
            writer.W0("minBPS")
            Adapters.e(Adapters.b(Adapters.a(Adapters.b(MinBPSAdapter)))).d(writer, customScalarAdapters, value.minBPS)
        }
        if (value.resolution is Optional.Present<*>) {
            writer.W0("resolution")
            Adapters.e(Adapters.b(Adapters.a(Adapters.i))).d(writer, customScalarAdapters, value.resolution)
        }
    }
}
