/*
 * Maps an AppLimit object to and from JSON: three Double fields, two Int fields and a nested
 * decrease object. Reading matches each key by its position in the option table and stores the
 * delegate's result in a local that starts as null. It builds the AppLimit once the object ends.
 * Writing emits all six keys in table order through the same delegates. Keys can share text with
 * keys of other objects, such as min_tokens in Protocol, because each adapter only sees keys at
 * its own nesting level.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_Core_Protocol_AppLimitJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol.AppLimit>() {
    /**
     * The index comments mark the selectName result that each when branch in fromJson expects.
     * Reordering this list without renumbering those branches would swap fields.
     */
    private val options =
        JsonReader.Options.of(
            "detection_factor", // 0.
            "extra_used_tokens", // 1.
            "min_tokens", // 2.
            "latency_threshold", // 3.
            "plr_threshold", // 4.
            "decrease", // 5.
        )

    /**
     * Serves detection_factor, latency_threshold and plr_threshold alike. A JSON integer such as 3
     * is read as 3.0, and a JSON null gives a Kotlin null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "detectionFactor")

    /**
     * Serves both extra_used_tokens and min_tokens, whose values must be whole numbers.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "extraUsedTokens")

    /**
     * The nested decrease here is AppLimit.Decrease, a different type from Protocol.Decrease, so
     * the two "decrease" keys are decoded by different adapters even though they share a name.
     */
    private val nullableDecreaseAdapter: JsonAdapter<Bolina.Core.Protocol.AppLimit.Decrease?> =
        moshi.adapter(
            Bolina.Core.Protocol.AppLimit.Decrease::class.java,
            emptySet(),
            "decrease",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Bolina.Core.Protocol.AppLimit)"

    override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.AppLimit {
        reader.beginObject()
        var detectionFactor: Double? = null
        var extraUsedTokens: Int? = null
        var minTokens: Int? = null
        var latencyThreshold: Double? = null
        var plrThreshold: Double? = null
        var decrease: Bolina.Core.Protocol.AppLimit.Decrease? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> detectionFactor = nullableDoubleAdapter.fromJson(reader)
                1 -> extraUsedTokens = nullableIntAdapter.fromJson(reader)
                2 -> minTokens = nullableIntAdapter.fromJson(reader)
                3 -> latencyThreshold = nullableDoubleAdapter.fromJson(reader)
                4 -> plrThreshold = nullableDoubleAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, and a missing key leaves its field
                // null. An empty object yields an AppLimit with all six fields null.
                5 -> decrease = nullableDecreaseAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Bolina.Core.Protocol.AppLimit(
            detectionFactor = detectionFactor,
            extraUsedTokens = extraUsedTokens,
            minTokens = minTokens,
            latencyThreshold = latencyThreshold,
            plrThreshold = plrThreshold,
            decrease = decrease,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Bolina.Core.Protocol.AppLimit?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in option order. A key whose value is null is dropped unless the writer
        // has serializeNulls enabled.
        writer.beginObject()
        writer.name("detection_factor")
        nullableDoubleAdapter.toJson(writer, value_.detectionFactor)
        writer.name("extra_used_tokens")
        nullableIntAdapter.toJson(writer, value_.extraUsedTokens)
        writer.name("min_tokens")
        nullableIntAdapter.toJson(writer, value_.minTokens)
        writer.name("latency_threshold")
        nullableDoubleAdapter.toJson(writer, value_.latencyThreshold)
        writer.name("plr_threshold")
        nullableDoubleAdapter.toJson(writer, value_.plrThreshold)
        writer.name("decrease")
        nullableDecreaseAdapter.toJson(writer, value_.decrease)
        writer.endObject()
    }
}
