/*
 * Converts the response object that holds a single "avatars" field to and from Data, passing that
 * field's contents to AvatarsAvatarsAdapter through obj() and nullable() wrappers. fromJson
 * collects the field in a loop and builds Data once the loop ends, and toJson writes the same key
 * back.
 */
package app.graphql.adapter2

import app.query.AvatarsQuery.Avatars
import app.query.AvatarsQuery.Data
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object AvatarsAdapter : Adapter<Data> {

  private val RESPONSE_NAMES = listOf(
      "avatars"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Data {
    // Stays null when the key is absent, so {} and {"avatars": null} both give Data(avatars =
    // null).
    var avatars : Avatars? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> avatars =
            AvatarsAvatarsAdapter.obj().nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }
    return Data(
        avatars = avatars
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Data) {
    writer.name("avatars")
    AvatarsAvatarsAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.avatars)
  }
}
