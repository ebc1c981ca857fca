/*
 * Serialises the variables of PlayAndroidTvRelatedQuery into a JSON object and refuses to parse
 * them back. Optional variables are written only when present.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object EpisodeInputAdapter : Adapter<PlayAndroidTvRelatedQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery {
        // These values only go out as request variables, so reading them is an error.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvRelatedQuery) {
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        // Optional.Absent omits the key entirely, while Present(null) writes an explicit null. For
        // example, Present(5) writes "seasonEpisodeOffset": 5.
        if (value.seasonEpisodeOffset is Optional.Present) {
            writer.name("seasonEpisodeOffset")
            NullableIntAdapter.present()
                .toJson(writer, customScalarAdapters, value.seasonEpisodeOffset as Optional.Present<Int?>)
        }
        if (value.seasonEpisodeLimit is Optional.Present) {
            writer.name("seasonEpisodeLimit")
            NullableIntAdapter.present()
                .toJson(writer, customScalarAdapters, value.seasonEpisodeLimit as Optional.Present<Int?>)
        }
        // width uses the non-null IntAdapter, so it is written on every call, unlike the two
        // optional offsets.
        writer.name("width")
        IntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
