/*
 * Reads and writes a profile avatar with three required string fields: id, altText and url.
 */
package app.graphql.adapter2

import app.query.ProfilesQuery.Avatar2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProfilesAvatarAdapter : Adapter<Avatar2> {
  private val RESPONSE_NAMES = listOf(
    "id",
    "altText",
    "url"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Avatar2 {
    var id: String? = null
    var altText: String? = null
    var url: String? = null
    // Keys may come in any order, since selectName matches by name and returns the key's index in
    // RESPONSE_NAMES (for example, url gives 2). The loop stops when selectName returns -1 at the
    // end of the object.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> altText = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Each !! throws NullPointerException if that key never appeared, so all three fields are
    // required.
    return Avatar2(
      id = id!!,
      altText = altText!!,
      url = url!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Avatar2) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("altText")
    StringAdapter.toJson(writer, customScalarAdapters, value.altText)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
