/*
 * Reads and writes the single "web" string of EntityFragment.References2. The value is required
 * when parsing, and it is always written back under the same name.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object WebOnlyAdapter : Adapter<EntityFragment.References2> {
  private val RESPONSE_KEYS = listOf("web")


  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityFragment.References2 {
    var web: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> web = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If "web" was absent, the assertion throws a NullPointerException, so an object without that
    // key cannot be turned into a References2.
    return EntityFragment.References2(web!!)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: EntityFragment.References2) {
    writer.name("web")
    StringAdapter.toJson(writer, customScalarAdapters, value.web)
  }
}
