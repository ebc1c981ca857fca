package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object EntityTeaserFragmentAdapter : Adapter<EntityTeaserFragment> {
  /**
   * Adapts the JSON values named [RESPONSE_NAMES] to [EntityTeaserFragment] instaces.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityTeaserFragment {
    // Fields left unread stay null. If a key repeats, the last value wins.
    var watermark: String? = null
    var label: EntityTeaserFragment.Label? = null
    while(true) {
      // Index 0 is watermark and 1 is label, matching RESPONSE_NAMES. This is the reverse of the
      // order used in ShallowMovieFragmentTeaserAdapter.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> label = TextStyleAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }

    return EntityTeaserFragment(
      watermark = watermark,
      label = label
    )
  }

  /**
   * Maps the values of [value] to JSON properties of [writer] using associated type adapters.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityTeaserFragment
  ) {
    // Null values are written as explicit JSON nulls, so both keys always appear in the output.
    writer.name("watermark")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)

    writer.name("label")
    TextStyleAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.label)
  }

  private val RESPONSE_NAMES = listOf(
      "watermark",
      "label"
  )
}
