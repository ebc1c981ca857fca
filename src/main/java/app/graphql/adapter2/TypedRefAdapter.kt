/*
 * Converts DetailsPageQuery.CtaButton between JSON and its model, as a __typename plus the button
 * fields fragment. fromJson reads __typename in a first pass, rewinds to the object's start and
 * lets ButtonFieldsAdapter read the same object. writeValue writes __typename and the fragment
 * fields side by side. ButtonsAdapter calls it through obj(true), which buffers the object so the
 * rewind can work.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.apollo.adapter.ButtonFieldsAdapter
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedRefAdapter : Adapter<DetailsPageQuery.CtaButton> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.CtaButton {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) as String
        else -> break
      }
    }
    // The fragment is read from the same object
    reader.rewind()
    // After the rewind, ButtonFieldsAdapter reads the whole object again, __typename included.
    val buttonFields = ButtonFieldsAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes !! throw NullPointerException instead of producing a button.
    return DetailsPageQuery.CtaButton(
      __typename = __typename!!,
      buttonFields = buttonFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.CtaButton,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.CtaButton,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment fields are written into the object that is already open, with no key of their
    // own.
    ButtonFieldsAdapter.toJson(writer, customScalarAdapters, value.buttonFields)
  }
}
