/*
 * Converts Endpoints.Endpoint to and from a JSON object with required url and port keys, using
 * Moshi's String and Int adapters. fromJson rejects an explicit null for either key. It throws
 * after the object closes if either key was never seen, so every Endpoint it returns has both
 * values. Unknown keys are skipped.
 */
package com.npaw.bolina.models.api

import com.npaw.bolina.models.api.Endpoints.Endpoint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class Endpoints_EndpointJsonAdapter(moshi: Moshi) : JsonAdapter<Endpoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "port")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

    override fun toString(): String = "GeneratedJsonAdapter(Endpoints.Endpoint)"

    override fun fromJson(reader: JsonReader): Endpoint {
        var url: String? = null
        // These locals stay null until their key is read, which is how a missing key is detected
        // after the loop.
        var port: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails right away, while an absent key is only caught once
                // the whole object has been read.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"url":"x"} leaves port null, so this throws for port; {"port":80} would throw
        // for url instead.
        return Endpoint(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            port = port ?: throw Util.missingProperty("port", "port", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Endpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, with the port as a JSON number.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.endObject()
    }
}
