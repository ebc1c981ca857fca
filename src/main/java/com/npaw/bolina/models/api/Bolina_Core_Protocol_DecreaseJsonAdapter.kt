/*
 * Maps Protocol.Decrease, the decrease object at the top level of Protocol, to and from JSON. It
 * uses the same latency_threshold and plr_threshold keys as AppLimit.Decrease, plus alpha and
 * beta, all as Doubles. Reading skips unknown keys, leaves missing ones null and builds the value
 * after the object closes. Writing emits all four keys in option order through a single Double
 * delegate.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_Core_Protocol_DecreaseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol.Decrease>() {
    /**
     * selectName returns 0 to 3 here by position, matching the when branches in fromJson. An
     * object holding only the first two keys, shaped like AppLimit.Decrease, reads back with alpha
     * and beta null.
     */
    private val options =
        JsonReader.Options.of(
            "latency_threshold",
            "plr_threshold",
            "alpha",
            "beta",
        )

    /**
     * One delegate handles all four keys. JSON null becomes a Kotlin null, and an integer such as
     * 1 is read as 1.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latencyThreshold")

    override fun toString(): String = "GeneratedJsonAdapter(Bolina.Core.Protocol.Decrease)"

    override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.Decrease {
        reader.beginObject()
        var latencyThreshold: Double? = null
        var plrThreshold: Double? = null
        var alpha: Double? = null
        var beta: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> latencyThreshold = nullableDoubleAdapter.fromJson(reader)
                1 -> plrThreshold = nullableDoubleAdapter.fromJson(reader)
                2 -> alpha = nullableDoubleAdapter.fromJson(reader)
                3 -> beta = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Bolina.Core.Protocol.Decrease(
            latencyThreshold = latencyThreshold,
            plrThreshold = plrThreshold,
            alpha = alpha,
            beta = beta,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Bolina.Core.Protocol.Decrease?,
    ) {
        // A null Decrease is rejected rather than written as JSON null, so a nullable value must
        // be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in option order. A key whose value is null is omitted unless the writer
        // has serializeNulls enabled.
        writer.beginObject()
        writer.name("latency_threshold")
        nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
        writer.name("plr_threshold")
        nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
        writer.name("alpha")
        nullableDoubleAdapter.toJson(writer, value_.alpha)
        writer.name("beta")
        nullableDoubleAdapter.toJson(writer, value_.beta)
        writer.endObject()
    }
}
