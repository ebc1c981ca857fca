/*
 * Converts EntityFragment.Teaser, whose only field is an optional watermark string, between a JSON
 * object and its Kotlin class.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityFragmentReferredEntityTeaserAdapter : Adapter<EntityFragment.Teaser> {
  private val FIELD_NAMES: List<String> = listOf("watermark")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Teaser {
    var watermark: String? = null
    // An object without watermark ends the loop at -1 and yields a Teaser with a null watermark.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> watermark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Teaser(watermark)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Teaser,
  ) {
    // A null watermark is still written under its name, as JSON null.
    writer.name("watermark")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.watermark)
  }
}
