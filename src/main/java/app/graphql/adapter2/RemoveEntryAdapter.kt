/*
 * Parses and writes the Data of PlayAndroidTvRemoveFromContinueWatchingMutation, whose only field
 * is the nullable Boolean under "removeEntryFromContinueWatching". GuidInputAdapter only writes
 * the mutation's variables, but this adapter works in both directions: fromJson reads the flag and
 * write emits it under the same key.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import app.query.PlayAndroidTvRemoveFromContinueWatchingMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object RemoveEntryAdapter : Adapter<PlayAndroidTvRemoveFromContinueWatchingMutation.Data> {
    private val RESPONSE_NAMES = listOf("removeEntryFromContinueWatching")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidTvRemoveFromContinueWatchingMutation.Data {
        // The result stays null both when the key is absent and when its value is a JSON null, so
        // the model cannot tell those two cases apart.
        var removeEntryFromContinueWatching: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> removeEntryFromContinueWatching = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return PlayAndroidTvRemoveFromContinueWatchingMutation.Data(
          removeEntryFromContinueWatching = removeEntryFromContinueWatching,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRemoveFromContinueWatchingMutation.Data
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRemoveFromContinueWatchingMutation.Data
    ) {
        with(value) {
            writer.name("removeEntryFromContinueWatching")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, removeEntryFromContinueWatching)
        }
    }
}
