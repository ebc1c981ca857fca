/*
 * Reads and writes BroadcastFragment.ScalableLogo2, an object that holds one required string,
 * regular. Reading scans keys until selectName no longer matches regular, and writing emits that
 * single name and its value.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object RegularAdapter : com.apollographql.apollo3.api.Adapter<BroadcastFragment.ScalableLogo2> {
  private val RESPONSE_NAMES = listOf(
    "regular"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): BroadcastFragment.ScalableLogo2 {
    var regular: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> regular = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // regular!! throws NullPointerException when the response had no regular key, which makes the
    // field required.
    return BroadcastFragment.ScalableLogo2(
      regular = regular!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: BroadcastFragment.ScalableLogo2
  ) {
    writer.name("regular")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.regular)
  }
}
