/*
 * Converts the avatar object of UpdateProfileMutation's response between JSON and Avatar2, whose
 * id, altText and url are all required strings. fromJson collects each field by its index in
 * RESPONSE_NAMES. toJson writes the same three fields back in the same order.
 */
package app.graphql.adapter2

import app.query.UpdateProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UpdateProfileAvatarAdapter : Adapter<UpdateProfileMutation.Avatar2> {
  /**
   * Each name's position is the index matched in fromJson's when, so reordering this list means
   * reordering those branches.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "altText",
      "url"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : UpdateProfileMutation.Avatar2 {
    var id: String? = null
    var altText: String? = null
    var url: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> altText = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Each `!!` throws NullPointerException when its field never arrived, so a response lacking
    // any of the three fails while it is read. An empty string passes.
    return UpdateProfileMutation.Avatar2(
      id = id!!,
      altText = altText!!,
      url = url!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdateProfileMutation.Avatar2
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("altText")
    StringAdapter.toJson(writer, customScalarAdapters, value.altText)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
