/*
 * Converts the title object of a details-page response between JSON and DetailsPageQuery.Title,
 * with a required text string and an optional art string.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object AssetTextAdapter : Adapter<DetailsPageQuery.Title> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.Title {
    var text: String? = null
    var art: String? = null
    // Fields may arrive in any order, and each selectName index picks the matching adapter. Any
    // other result ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          text = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        1 -> {
          art = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        }
        else -> break
      }
    }

    // If no text field was read, text!! throws NullPointerException, while a missing art simply
    // stays null.
    return DetailsPageQuery.Title(
        text = text!!,
        art = art
    )
  }

  /**
   * Only name/value pairs are written here, so the caller must already have opened the enclosing
   * JSON object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.Title) {
    writer.name("text")
    StringAdapter.toJson(writer, customScalarAdapters, value.text)
    writer.name("art")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.art)
  }

  private val RESPONSE_NAMES = listOf("text", "art")
  const val STABILITY = 8
}
