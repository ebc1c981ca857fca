/*
 * Serializes SeriesFragment.ParentalGuidance2, which pairs __typename with a parental guidance
 * fragment. fromJson collects __typename, rewinds the reader, and lets
 * ParentalGuidanceFragmentAdapter parse the same object. toJson writes __typename followed by
 * whatever that adapter writes for the fragment.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemMetaAdapter: Adapter<SeriesFragment.ParentalGuidance2> {
    /**
     * This is the only name this adapter matches itself; the fragment adapter handles the rest.
     */
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.ParentalGuidance2 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Needed because the loop has already moved past __typename, which the fragment adapter
        // reads again.
        reader.rewind()
        val parentalGuidanceFragment = ParentalGuidanceFragmentAdapter.fromJson(reader, customScalarAdapters)
        return SeriesFragment.ParentalGuidance2(
                typename = typename!!,
                parentalGuidanceFragment = parentalGuidanceFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeriesFragment.ParentalGuidance2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        ParentalGuidanceFragmentAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
    }
}
