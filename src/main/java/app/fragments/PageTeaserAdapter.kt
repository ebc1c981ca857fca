/*
 * Decodes and encodes a TeaserFragment. The object's __typename is read first. Only when that type
 * matches PageTeaser is the reader rewound, so PageAdapter can parse the same object again into
 * onPageTeaser; otherwise onPageTeaser stays null. Writing mirrors this: it emits __typename and
 * then, if present, the page fields into the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

internal object PageTeaserAdapter : Adapter<TeaserFragment> {
    private val FIELD_NAMES = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TeaserFragment {
        var typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename fails here with IllegalStateException, before any type check can
        // run.
        if (typename == null) throw IllegalStateException("__typename was not found")
        var onPageTeaser: TeaserFragment.OnPageTeaser? = null
        // Only PageTeaser objects carry the inline fragment's fields
        if (possibleTypes("PageTeaser").evaluate(customScalarAdapters.adapterContext.variables(),
                        typename, customScalarAdapters.adapterContext, null)) {
            // Rewinding returns to the start of the current object, so PageAdapter sees every
            // field, including those the loop above passed over.
            reader.rewind()
            onPageTeaser = PageAdapter.fromJson(reader, customScalarAdapters)
        }
        return TeaserFragment(
                typename,
                onPageTeaser
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: TeaserFragment
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        if (value.onPageTeaser != null) {
            PageAdapter.toJson(writer, customScalarAdapters, value.onPageTeaser)
        }
    }
}
