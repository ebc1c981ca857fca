/*
 * Writes the variables of PlayEntityQuery: a required guid plus two optional paging numbers for
 * season episodes. Reading is not supported, and fromJson always throws IllegalStateException.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayEntityQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.present

@Suppress("RemoveRedundantBackticks")
object MediaEpisodeInputAdapter : Adapter<PlayEntityQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayEntityQuery = throw IllegalStateException("Input type used in output position")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayEntityQuery
    ) {
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        // An Optional.Absent offset writes neither the name nor a value, so the key is left out.
        // Optional.Present(null) still writes the key, with JSON null as its value.
        if (value.seasonEpisodeOffset is Optional.Present) {
            writer.name("seasonEpisodeOffset")
            // present() unwraps the Present value before NullableIntAdapter writes it. For
            // example, Present(20) comes out as 20.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.seasonEpisodeOffset)
        }
        if (value.seasonEpisodeLimit is Optional.Present) {
            writer.name("seasonEpisodeLimit")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.seasonEpisodeLimit)
        }
    }
}
