/*
 * Reads and writes Endpoints as a JSON object with three keys, passing each value to the Moshi
 * adapter for its nested type. There is no presence mask, because Endpoints has no constructor
 * defaults. A missing or unknown key leaves its property null, and the primary constructor is
 * always called.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [Endpoints]:
 *   - known JSON names map to the constructor props
 *   - unknown names are skipped
 */
class EndpointsJsonAdapter(moshi: Moshi) : JsonAdapter<Endpoints>() {

    private val options = JsonReader.Options.of(
        "api",
        "analytics",
        "monitoring"
    )

    /**
     * Each nested type gets its adapter from moshi once, at construction, and the adapter is
     * reused on every call.
     */
    private val nullableApiAdapter: JsonAdapter<Endpoints.Api?> =
        moshi.adapter(Endpoints.Api::class.java, emptySet(), "api")
    private val nullableAnalyticsAdapter: JsonAdapter<Endpoints.Analytics?> =
        moshi.adapter(Endpoints.Analytics::class.java, emptySet(), "analytics")
    private val nullableMonitoringAdapter: JsonAdapter<Endpoints.Monitoring?> =
        moshi.adapter(Endpoints.Monitoring::class.java, emptySet(), "monitoring")

    /**
     * Keys may come in any order; a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Endpoints {
        var api: Endpoints.Api? = null
        var analytics: Endpoints.Analytics? = null
        var monitoring: Endpoints.Monitoring? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // The branch numbers are positions in options, so reordering the names there would
            // need these branches renumbered.
            when (reader.selectName(options)) {
                0 -> api = nullableApiAdapter.fromJson(reader)
                1 -> analytics = nullableAnalyticsAdapter.fromJson(reader)
                2 -> monitoring = nullableMonitoringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Any key absent from the input reaches the constructor as null, which each parameter
        // accepts.
        return Endpoints(
            api = api,
            analytics = analytics,
            monitoring = monitoring
        )
    }

    /**
     * Always emits all three names in a fixed order, passing null groups to the nested adapters.
     */
    override fun toJson(writer: JsonWriter, value: Endpoints?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api")
        nullableApiAdapter.toJson(writer, value.api)
        writer.name("analytics")
        nullableAnalyticsAdapter.toJson(writer, value.analytics)
        writer.name("monitoring")
        nullableMonitoringAdapter.toJson(writer, value.monitoring)
        writer.endObject()
    }

    /**
     * 31 is the length of "GeneratedJsonAdapter(Endpoints)", which is 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Endpoints").append(')')
    }
}
