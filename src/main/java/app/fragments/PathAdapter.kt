/*
 * Converts AlleRexStructureFragment.Page, which holds one optional "path" string, between JSON and
 * Kotlin.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object PathAdapter : Adapter<AlleRexStructureFragment.Page> {
    private val RESPONSE_NAMES: List<String> = listOf("path")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.Page {
        var path: String? = null
        // break@loop leaves the while loop itself, and any result other than 0 ends reading.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // An absent "path" and a null "path" both give Page(null), which toJson writes back as
        // "path":null.
        return AlleRexStructureFragment.Page(path)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.Page) {
        writer.name("path")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    }
}
