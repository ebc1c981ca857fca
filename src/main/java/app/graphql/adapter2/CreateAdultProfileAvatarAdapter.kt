/*
 * Reads and writes CreateAdultProfileMutation.Avatar2, whose id, altText and url are all required
 * strings. fromJson matches each key against RESPONSE_KEYS and stores the value in a nullable
 * local, leaving the loop on any other index. It then asserts every field with !!. toJson writes
 * the three fields in the same order: id, altText, url.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.query.CreateAdultProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CreateAdultProfileAvatarAdapter : Adapter<CreateAdultProfileMutation.Avatar2> {
  /**
   * Indices 0, 1 and 2 here map to id, altText and url in the when of fromJson. Reordering this
   * list without also changing the branches would put values into the wrong fields.
   */
  private val RESPONSE_KEYS: List<String> = listOf("id", "altText", "url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateAdultProfileMutation.Avatar2 {
    var id: String? = null
    var altText: String? = null
    var url: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> altText = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If one of the three keys never appeared, its local is still null and !! throws. The read
    // then fails instead of producing a partial avatar.
    return CreateAdultProfileMutation.Avatar2(
      id = id!!,
      altText = altText!!,
      url = url!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CreateAdultProfileMutation.Avatar2
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("altText")
    StringAdapter.toJson(writer, customScalarAdapters, value.altText)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
