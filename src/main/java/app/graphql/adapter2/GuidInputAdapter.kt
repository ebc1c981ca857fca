/*
 * Serializes the variables of PlayAndroidTvRemoveFromContinueWatchingMutation by writing the guid
 * as a single JSON key, and refuses to read.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import app.query.PlayAndroidTvRemoveFromContinueWatchingMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object GuidInputAdapter : Adapter<PlayAndroidTvRemoveFromContinueWatchingMutation> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidTvRemoveFromContinueWatchingMutation {
        // Every call throws, so this adapter works only in the writing direction.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRemoveFromContinueWatchingMutation
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRemoveFromContinueWatchingMutation
    ) {
        with(value) {
            // guid goes through the non-null StringAdapter, so it must be a non-null string; write
            // adds only the name and value, not the enclosing braces.
            writer.name("guid")
            StringAdapter.toJson(writer, customScalarAdapters, guid)
        }
    }
}
