/*
 * Maps BroadcastFragment.Teaser to and from JSON by pairing the object's __typename with an
 * EntityTeaserFragment parsed from the same object. fromJson relies on rewind to let
 * EntityTeaserFragmentAdapter read from the object's start again.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object TypenamedNodeAdapter : Adapter<BroadcastFragment.Teaser> {
    private val FIELD_NAMES = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            BroadcastFragment.Teaser {
        var typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Read the same object again for the fragment's own fields
        reader.rewind()
        val entityTeaserFragment = EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws NullPointerException when the object had no __typename, so that field
        // must be present.
        return BroadcastFragment.Teaser(
                typename!!,
                entityTeaserFragment
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: BroadcastFragment.Teaser
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // As in fromJson, both parts share one object: __typename comes first, then the teaser
        // fragment's fields.
        EntityTeaserFragmentAdapter.toJson(writer, customScalarAdapters,
                value.entityTeaserFragment)
    }
}
