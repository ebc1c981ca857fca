/*
 * Reads and writes the single tags field of TagsFragment as a list of nullable strings.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TagsFragmentAdapter : Adapter<TagsFragment> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TagsFragment {
        var tags: List<String?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The list().nullable() chain makes the whole list nullable as well as its
                // entries: "tags": null gives tags = null, while ["a", null] gives a two-item
                // list.
                0 -> tags = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                else -> return TagsFragment(
                    tags = tags
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TagsFragment) {
        writer.name("tags")
        // Uses the same adapter chain as fromJson, so a null list is written as JSON null.
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
    }

    private val RESPONSE_NAMES = listOf("tags")
}
