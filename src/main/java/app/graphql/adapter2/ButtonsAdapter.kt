/*
 * Converts the buttons object of DetailsPageQuery between JSON and its model. fromJson collects
 * the two fields by name, in whatever order they arrive, and then builds the model. writeValue
 * emits them in a fixed order. The call-to-action button goes through TypedRefAdapter and the
 * secondary list through DetailsPageSecondaryButtonAdapter, each wrapped in obj(true).
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ButtonsAdapter : Adapter<DetailsPageQuery.Buttons> {
  private val RESPONSE_NAMES: List<String> = listOf("ctaButton", "secondaryButtons")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.Buttons {
    var ctaButton: DetailsPageQuery.CtaButton? = null
    var secondaryButtons: List<DetailsPageQuery.SecondaryButton>? = null
    while (true) {
      // The result is an index into RESPONSE_NAMES: 0 is ctaButton and 1 is secondaryButtons, and
      // any other result ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the nested object, which lets TypedRefAdapter call reader.rewind() and
        // read its fragment from the start of that object.
        0 -> ctaButton = TypedRefAdapter.obj(true).fromJson(reader, customScalarAdapters) as DetailsPageQuery.CtaButton?
        1 -> secondaryButtons = DetailsPageSecondaryButtonAdapter.obj(true).list().fromJson(reader, customScalarAdapters) as List<DetailsPageQuery.SecondaryButton>?
        else -> break
      }
    }
    // Both fields are required: if either name never appeared, its variable is still null and !!
    // throws NullPointerException here.
    return DetailsPageQuery.Buttons(
      ctaButton = ctaButton!!,
      secondaryButtons = secondaryButtons!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.Buttons,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  /**
   * Writes only names and values, so the caller must already have opened the enclosing JSON
   * object.
   */
  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.Buttons,
  ) {
    writer.name("ctaButton")
    TypedRefAdapter.obj(true).toJson(writer, customScalarAdapters, value.ctaButton)
    writer.name("secondaryButtons")
    DetailsPageSecondaryButtonAdapter.obj(true).list().toJson(writer, customScalarAdapters,
        value.secondaryButtons)
  }
}
