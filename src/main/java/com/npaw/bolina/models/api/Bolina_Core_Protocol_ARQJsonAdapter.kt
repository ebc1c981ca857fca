/*
 * Maps the two-field ARQ object to and from JSON under the keys lossy_block_percentage and
 * first_allowed_block, with one boxed Int delegate for both. On read, unknown keys are skipped and
 * absent ones stay null. toJson rejects a null ARQ, so nullable ARQ values must go through
 * nullSafe().
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_Core_Protocol_ARQJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol.ARQ>() {
    private val options =
        JsonReader.Options.of(
            "lossy_block_percentage",
            "first_allowed_block",
        )

    /**
     * Shared by both keys despite its label. A JSON null reads as a Kotlin null, and a
     * non-integral number fails instead of being rounded.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "lossyBlockPercentage")

    override fun toString(): String = "GeneratedJsonAdapter(Bolina.Core.Protocol.ARQ)"

    override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.ARQ {
        reader.beginObject()
        var lossyBlockPercentage: Int? = null
        var firstAllowedBlockNumber: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Indexes 0 and 1 follow the order of the option names above, so that list and
                // these branches must change together.
                0 -> lossyBlockPercentage = nullableIntAdapter.fromJson(reader)
                1 -> firstAllowedBlockNumber = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Bolina.Core.Protocol.ARQ(
            lossyBlockPercentage = lossyBlockPercentage,
            firstAllowedBlockNumber = firstAllowedBlockNumber,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Bolina.Core.Protocol.ARQ?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lossy_block_percentage")
        nullableIntAdapter.toJson(writer, value_.lossyBlockPercentage)

        writer.name("first_allowed_block")
        nullableIntAdapter.toJson(writer, value_.firstAllowedBlockNumber)

        writer.endObject()
    }
}
