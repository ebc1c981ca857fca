/*
 * Converts Endpoints.Analytics to and from a JSON object with "npaw" and "cdvl" keys, using one
 * Endpoint adapter for both. fromJson fills two locals, skips unknown keys and builds the object
 * through the primary constructor. toJson writes both names every time and rejects a null value.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [Endpoints.Analytics].
 */
class Endpoints_AnalyticsJsonAdapter(moshi: Moshi) : JsonAdapter<Endpoints.Analytics>() {

    private val options = JsonReader.Options.of(
        "npaw",
        "cdvl"
    )

    /**
     * This single adapter decodes both keys; the "npaw" string only labels it.
     */
    private val nullableEndpointAdapter: JsonAdapter<Endpoints.Endpoint?> =
        moshi.adapter(Endpoints.Endpoint::class.java, emptySet(), "npaw")

    /**
     * A key that is absent stays null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Endpoints.Analytics {
        var npaw: Endpoints.Endpoint? = null
        var codavel: Endpoints.Endpoint? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> npaw = nullableEndpointAdapter.fromJson(reader)
                1 -> codavel = nullableEndpointAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return Endpoints.Analytics(
            npaw = npaw,
            codavel = codavel
        )
    }

    override fun toJson(writer: JsonWriter, value: Endpoints.Analytics?) {
        // Throws so that nullable writing is left to a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("npaw")
        nullableEndpointAdapter.toJson(writer, value.npaw)
        writer.name("cdvl")
        nullableEndpointAdapter.toJson(writer, value.codavel)
        writer.endObject()
    }

    /**
     * 41 is the length of "GeneratedJsonAdapter(Endpoints.Analytics)", which is 21 + 19 + 1
     * characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Endpoints.Analytics").append(')')
    }
}
