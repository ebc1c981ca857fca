/*
 * Converts Endpoints.Monitoring to and from a JSON object with one optional key, cdvl, which maps
 * to the codavel property through a nullable Endpoint adapter. Other keys are skipped when
 * reading, and a missing or null cdvl leaves codavel null.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Endpoints.Endpoint
import com.npaw.bolina.models.api.Endpoints.Monitoring
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Endpoints_MonitoringJsonAdapter(moshi: Moshi) : JsonAdapter<Monitoring>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cdvl")

    private val nullableEndpointAdapter: JsonAdapter<Endpoint?> =
        moshi.adapter(
            Endpoint::class.java,
            emptySet(),
            "codavel"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Endpoints.Monitoring)"

    override fun fromJson(reader: JsonReader): Monitoring {
        var codavel: Endpoint? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> codavel = nullableEndpointAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} yields Monitoring(null), because the unknown key is skipped.
        return Monitoring(codavel)
    }

    override fun toJson(writer: JsonWriter, value_: Monitoring?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The cdvl key is written even when codavel is null.
        writer.beginObject()
        writer.name("cdvl")
        nullableEndpointAdapter.toJson(writer, value_.codavel)
        writer.endObject()
    }
}
