/*
 * Converts the referred object, which holds one optional number named stop, to and from JSON.
 */
package app.graphql.adapter2

import app.query.PopUpChannelStopQuery.Referred2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StopAdapter: Adapter<Referred2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Referred2 {
        var stop: Double? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                // NullableDoubleAdapter accepts a JSON null, and the value is not forced with !!.
                // A missing stop key therefore also yields Referred2 with stop null.
                0 -> stop = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return Referred2(
            stop = stop)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Referred2) {
    // A null stop is written as an explicit JSON null under the name, not left out.
    writer.name("stop")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.stop)
    }

    private val responseNames: List<String> = listOf("stop")
}
