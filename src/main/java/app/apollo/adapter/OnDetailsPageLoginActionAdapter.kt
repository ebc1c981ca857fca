/*
 * Reads and writes the login action variant, which carries only contentId. ActionAdapter calls
 * fromJson after rewinding when __typename matches DetailsPageLoginAction, and calls toJson to add
 * this one key to the object it is writing.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object OnDetailsPageLoginActionAdapter : Adapter<ButtonFields.OnDetailsPageLoginAction> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ButtonFields.OnDetailsPageLoginAction {
    var contentId: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> contentId = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing contentId makes !! throw NullPointerException.
    return ButtonFields.OnDetailsPageLoginAction(
      contentId = contentId!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ButtonFields.OnDetailsPageLoginAction
  ) {
    // No object start or __typename is written here, because the enclosing ActionAdapter output
    // supplies both.
    writer.name("contentId")
    StringAdapter.toJson(writer, customScalarAdapters, value.contentId)
  }

  val RESPONSE_NAMES: List<String> = listOf("contentId")
}
