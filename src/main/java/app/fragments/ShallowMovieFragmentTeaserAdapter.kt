/*
 * Converts ShallowMovieFragment.Teaser to and from JSON: a nullable label object, handled by
 * ShallowMovieFragmentLabelAdapter through obj(), and a nullable watermark string. The caller owns
 * the teaser's own object braces, while obj() opens and closes the nested label object.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ShallowMovieFragmentTeaserAdapter : Adapter<ShallowMovieFragment.Teaser> {
  /**
   * Adapts the JSON values named [RESPONSE_NAMES] to [ShallowMovieFragment.Teaser] instaces.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowMovieFragment.Teaser {
    var label: ShallowMovieFragment.Label2? = null
    var watermark: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() begins the nested label object, hands its fields to the label adapter and ends it;
        // nullable() lets a JSON null label pass through as null without entering the object.
        0 -> label =
            ShallowMovieFragmentLabelAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        1 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ShallowMovieFragment.Teaser(
      label = label,
      watermark = watermark
    )
  }

  /**
   * Maps the values of [value] to JSON properties of [writer] using associated type adapters.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ShallowMovieFragment.Teaser
  ) {
    writer.name("label")
    ShallowMovieFragmentLabelAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.label)

    writer.name("watermark")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
  }

  /**
   * Declared after the methods, but initialized with the object before either method can run, so
   * fromJson always sees the full list.
   */
  private val RESPONSE_NAMES = listOf(
      "label",
      "watermark"
  )
}
