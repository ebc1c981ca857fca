/*
 * Converts PlaybackState between the enum and its GraphQL wire string, with fromJson calling
 * fromRawValue and toJson emitting rawValue.
 */
package app.graphql.scalar

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.PlaybackState

object PlaybackStateAdapter : Adapter<PlaybackState> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlaybackState {
        // Only a non-null string gets through, because a JSON null fails at the !! first.
        return PlaybackState.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlaybackState) {
        // Emits rawValue, the same string form that fromJson hands to fromRawValue.
        writer.value(value.rawValue)
    }
}
