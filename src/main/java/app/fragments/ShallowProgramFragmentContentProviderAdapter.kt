/*
 * Converts ShallowProgramFragment.ContentProvider2, whose only field is a required guid string, to
 * and from the fields of an object the caller has opened.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ShallowProgramFragmentContentProviderAdapter : Adapter<ShallowProgramFragment.ContentProvider2> {
    val RESPONSE_NAMES = listOf("guid")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowProgramFragment.ContentProvider2 {
        var guid: String? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }


        // If the guid key never appears, guid!! throws a NullPointerException, so a response
        // without it fails to parse instead of producing a provider.
        return ShallowProgramFragment.ContentProvider2(
            guid = guid!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowProgramFragment.ContentProvider2) {
        // The model's guid is non-null, so it is always written as a plain string and never as
        // JSON null.
        writer.name("guid")
        StringAdapter.toJson(writer, customScalarAdapters, value.guid)
    }
}
