/*
 * Reads and writes the Data of the profiles query, whose only field is profiles, delegating the
 * nested object to MessagesNodesAdapter wrapped for object braces and null.
 */
package app.graphql.adapter2

import app.query.ProfilesQuery.Data
import app.query.ProfilesQuery.Profiles
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProfilesAdapter : Adapter<Data> {
  private val RESPONSE_NAMES = listOf(
    "profiles"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var profiles: Profiles? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A JSON null gives null; if the key never appears, profiles also stays null.
        0 -> profiles = MessagesNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(profiles)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Data) {
    // The key is always written, with a JSON null when profiles is null.
    writer.name("profiles")
    MessagesNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.profiles)
  }
}
