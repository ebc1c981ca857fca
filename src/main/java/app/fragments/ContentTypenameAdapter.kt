/*
 * Maps SeriesFragment.Teaser, which pairs a __typename with an EntityTeaserFragment read from the
 * same JSON object. fromJson first scans for __typename, then rewinds and lets
 * EntityTeaserFragmentAdapter read the whole object again. writeFields writes __typename and then
 * the fragment's fields into that same object rather than a nested one.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentTypenameAdapter : Adapter<SeriesFragment.Teaser> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.Teaser) {
        writeFields(writer, customScalarAdapters, value)
    }

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Teaser {
        var typename: String? = null
        while (true) {
            // Only index 0 continues the loop; any other result falls through to the break below,
            // which ends the scan.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    continue
                }
            }
            break
        }
        // The fragment is read from the same object again
        reader.rewind()
        val entityTeaserFragment =
            EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)
        // A JSON object without __typename makes typename!! throw here.
        return SeriesFragment.Teaser(
            __typename = typename!!,
            entityTeaserFragment = entityTeaserFragment
        )
    }

    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.Teaser) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EntityTeaserFragmentAdapter.toJson(
            writer,
            customScalarAdapters,
            value.entityTeaserFragment
        )
    }
}
