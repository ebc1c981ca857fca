/*
 * Writes the input values of the play-next query as a JSON object holding guid and then width. The
 * adapter is used only in the writing direction.
 */
package app.graphql.adapter2

import app.query.PlayNextQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemSizeAdapter : Adapter<PlayNextQuery> {
    /**
     * Reading is not supported: every call throws IllegalStateException through error, because
     * this value is only ever written.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayNextQuery = error("Input type used in output position")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayNextQuery) {
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        writer.name("width")
        IntAdapter.toJson(writer, customScalarAdapters, value.width)
    }
}
