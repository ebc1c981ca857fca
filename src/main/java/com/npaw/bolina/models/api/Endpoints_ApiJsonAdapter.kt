/*
 * Converts Endpoints.Api to and from a JSON object whose keys cdvl_core, cdvl_cache and cdvl_rs
 * map to the core, cache and recommendationSystem properties. Both directions hand each value to
 * one nullable Endpoint adapter from Moshi, so any of the three may be absent or null on read.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Endpoints.Api
import com.npaw.bolina.models.api.Endpoints.Endpoint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Endpoints_ApiJsonAdapter(moshi: Moshi) : JsonAdapter<Api>() {
    /**
     * selectName returns the index of the matched key in this list, so this order must match the
     * 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cdvl_core", "cdvl_cache", "cdvl_rs")

    /**
     * One adapter serves all three properties because they share the Endpoint type.
     */
    private val nullableEndpointAdapter: JsonAdapter<Endpoint?> =
        moshi.adapter(
            Endpoint::class.java,
            emptySet(),
            "core"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Endpoints.Api)"

    override fun fromJson(reader: JsonReader): Api {
        var core: Endpoint? = null
        var cache: Endpoint? = null
        var recommendationSystem: Endpoint? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> core = nullableEndpointAdapter.fromJson(reader)
                1 -> cache = nullableEndpointAdapter.fromJson(reader)
                2 -> recommendationSystem = nullableEndpointAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its property null, and a repeated key keeps the last
        // value read.
        return Api(core, cache, recommendationSystem)
    }

    override fun toJson(writer: JsonWriter, value_: Api?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys in a fixed order, whatever was present when the object was read.
        writer.beginObject()
        writer.name("cdvl_core")
        nullableEndpointAdapter.toJson(writer, value_.core)
        writer.name("cdvl_cache")
        nullableEndpointAdapter.toJson(writer, value_.cache)
        writer.name("cdvl_rs")
        nullableEndpointAdapter.toJson(writer, value_.recommendationSystem)
        writer.endObject()
    }
}
