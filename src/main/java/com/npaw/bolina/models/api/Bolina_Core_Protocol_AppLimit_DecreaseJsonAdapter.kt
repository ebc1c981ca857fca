/*
 * Maps AppLimit.Decrease, the decrease object nested inside AppLimit, to and from JSON under two
 * Double keys, latency_threshold and plr_threshold. One boxed Double delegate reads and writes
 * both. Unknown keys are skipped and missing ones stay null, so an empty object yields a Decrease
 * with both fields null.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_Core_Protocol_AppLimit_DecreaseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol.AppLimit.Decrease>() {
    private val options =
        JsonReader.Options.of(
            "latency_threshold",
            "plr_threshold",
        )

    /**
     * Shared by both keys despite its label. JSON null becomes a Kotlin null, and integers are
     * widened to doubles.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latencyThreshold")

    override fun toString(): String = "GeneratedJsonAdapter(Bolina.Core.Protocol.AppLimit.Decrease)"

    override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.AppLimit.Decrease {
        reader.beginObject()
        var latencyThreshold: Double? = null
        var plrThreshold: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> latencyThreshold = nullableDoubleAdapter.fromJson(reader)
                1 -> plrThreshold = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Bolina.Core.Protocol.AppLimit.Decrease(
            latencyThreshold = latencyThreshold,
            plrThreshold = plrThreshold,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Bolina.Core.Protocol.AppLimit.Decrease?,
    ) {
        // Writing a null Decrease throws instead of emitting JSON null, so a nullable value needs
        // nullSafe() around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latency_threshold")
        nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
        writer.name("plr_threshold")
        nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
        writer.endObject()
    }
}
