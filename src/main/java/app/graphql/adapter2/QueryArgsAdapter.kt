/*
 * Writes the variables of the Android TV series episodes query. Four of them are Optional, and
 * each is written only when Present. Absent leaves the key out of the JSON entirely, while
 * Present(null) writes an explicit null. width is mandatory and is always written last, and
 * reading throws because the type is only ever written.
 */
package app.graphql.adapter2

import app.graphql.scalar.OrderTypeAdapter
import app.query.PlayAndroidTvSeriesEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object QueryArgsAdapter : Adapter<PlayAndroidTvSeriesEpisodesQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesEpisodesQuery = error("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesEpisodesQuery) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeriesEpisodesQuery) {
        // Example: with guid set to Optional.Absent, the object starts at limit or a later key.
        // With Optional.Present("x"), it starts with guid: "x".
        if (value.guid is Optional.Present) {
            writer.name("guid")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.guid)
        }
        if (value.limit is Optional.Present) {
            writer.name("limit")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
        }
        if (value.orderType is Optional.Present) {
            writer.name("orderType")
            // orderType adds nullable() because OrderTypeAdapter is used here for a non-null
            // value, unlike the built-in NullableStringAdapter and NullableIntAdapter, which
            // already accept null.
            OrderTypeAdapter.nullable().present().toJson(writer, customScalarAdapters, value.orderType)
        }
        if (value.offset is Optional.Present) {
            writer.name("offset")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.offset)
        }
        writer.name("width")
        IntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
