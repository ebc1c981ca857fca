/*
 * Converts MediaFragment.Concurrency and its nested MediaFragment.Body between JSON and objects.
 * The outer fromJson reads url, body and updateInterval by their index in RESPONSE_NAMES and hands
 * body to BodyAdapter, which reads guid, token, progress and userAction the same way from
 * BODY_NAMES. Every field is nullable, so a missing key just leaves null. Both toJson methods
 * write every key in a fixed order.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes MediaFragment.Concurrency: the request url, its body and the update interval.
 */
object StreamRequestAdapter : Adapter<MediaFragment.Concurrency> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Concurrency {
        // Each stays null unless its key is read; a key that appears twice keeps the last value
        // read.
        var url: String? = null
        var body: MediaFragment.Body? = null
        var updateInterval: Int? = null
        while (true) {
            // Index 0 is url, 1 body and 2 updateInterval, matching RESPONSE_NAMES. Any other
            // result returns the object built so far, so the return in the else branch is what
            // ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj() enters and leaves the nested object around BodyAdapter, and nullable()
                // turns a JSON null into a null body.
                1 -> body = BodyAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                2 -> updateInterval = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> return MediaFragment.Concurrency(url = url, body = body, updateInterval = updateInterval)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.Concurrency
    ) {
        // Only name/value pairs are written, so the caller must have an object open; null values
        // are written as JSON null, so every key is present.
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("body")
        BodyAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.body)
        writer.name("updateInterval")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.updateInterval)
    }

    /**
     * fromJson's branches use these positions, so reordering the names changes which variable each
     * key fills.
     */
    private val RESPONSE_NAMES = listOf("url", "body", "updateInterval")

    /**
     * Reads and writes MediaFragment.Body, the payload sent with each concurrency update.
     */
    object BodyAdapter : Adapter<MediaFragment.Body> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): MediaFragment.Body {
            var guid: String? = null
            var token: String? = null
            var progress: Int? = null
            var userAction: String? = null
            while (true) {
                // For example, {"guid":"g","progress":5} yields indices 0 then 2, so guid is g,
                // progress is 5, and token and userAction stay null.
                when (reader.selectName(BODY_NAMES)) {
                    0 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> token = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> progress = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    3 -> userAction = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> return MediaFragment.Body(guid = guid, token = token, progress = progress, userAction = userAction)
                }
            }
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: MediaFragment.Body
        ) {
            writer.name("guid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
            writer.name("token")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.token)
            writer.name("progress")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.progress)
            writer.name("userAction")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.userAction)
        }

        private val BODY_NAMES = listOf("guid", "token", "progress", "userAction")
    }
}
