/*
 * Builds a MovieFragment.ParentalGuidance2 by reading __typename, rewinding the reader to the
 * start of the same object and letting ContentRatingAdapter parse that object into the embedded
 * fragment. Both results land in one value.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object TypenamedArtAdapter : Adapter<MovieFragment.ParentalGuidance2> {
    private val FIELD_NAMES = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            MovieFragment.ParentalGuidance2 {
        var typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment's own fields
        reader.rewind()
        val parentalGuidanceFragment = ContentRatingAdapter.fromJson(reader, customScalarAdapters)
        // If __typename never appeared, the !! below throws NullPointerException instead of
        // building a value.
        return MovieFragment.ParentalGuidance2(
                typename!!,
                parentalGuidanceFragment
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: MovieFragment.ParentalGuidance2
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields are written straight after __typename into the same object, with
        // no nested object of their own, matching how fromJson reads them from one object.
        ContentRatingAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
    }
}
