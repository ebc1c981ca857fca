/*
 * Writes the variables of PlayAndroidMobileRadioQuery, guid and then format, as JSON. Reading them
 * back is not supported, and fromJson always throws IllegalStateException.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayAndroidMobileRadioQuery
import app.graphql.adapter.AudioFormatAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object AudioSetupAdapter : Adapter<PlayAndroidMobileRadioQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidMobileRadioQuery =
        throw IllegalStateException("Input type used in output position")

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMobileRadioQuery
    ) {
        // guid goes through the non-null StringAdapter, so this variable cannot be left out.
        // format is encoded by AudioFormatAdapter.
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
        writer.name("format")
        AudioFormatAdapter.toJson(writer, customScalarAdapters, value.format)
    }
}
