/*
 * Maps AvatarsQuery.Avatar, an object with three required strings, altText, id and url, to and
 * from JSON. fromJson stores each field in a nullable local, chosen by the field's index in
 * RESPONSE_NAMES. Once the loop ends it asserts all three with !!. toJson writes the fields in the
 * same order as the list.
 */
package app.graphql.adapter2

import app.query.AvatarsQuery.Avatar
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object AvatarsAvatarAdapter : Adapter<Avatar> {

  /**
   * Order matters, because the index selectName returns for a name is its position in this list.
   * The when branches in fromJson rely on 0, 1 and 2 meaning altText, id and url.
   */
  private val RESPONSE_NAMES = listOf(
      "altText",
      "id",
      "url"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Avatar {
    var altText : String? = null
    var id : String? = null
    var url : String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> altText = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A key that never appeared leaves its local null, and !! then throws. An Avatar with a
    // missing field is therefore never built.
    return Avatar(
        altText = altText!!,
        id = id!!,
        url = url!!
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Avatar) {
    writer.name("altText")
    StringAdapter.toJson(writer, customScalarAdapters, value.altText)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
