/*
 * Reads and writes AdQuery.Ad, whose only field url is an optional string. fromJson stores url
 * when selectName returns index 0 and leaves the loop on any other index. toJson hands off to
 * writeUrl, which emits the url name followed by the value, or JSON null when there is none.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.NullableStringAdapter
import app.query.AdQuery.Ad
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AdQueryAdAdapter : Adapter<Ad> {
  private val RESPONSE_NAMES: List<String> = listOf("url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Ad {
    // Starts as null, so a response without a url key still produces an Ad, with url = null.
    var _url: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Ad(
      url = _url
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Ad,
  ) {
    writeUrl(writer, customScalarAdapters, value)
  }

  /**
   * Writes only the url name/value pair and never begins or ends an object, so the caller must
   * already have an object open.
   */
  fun writeUrl(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Ad,
  ) {
    writer.name("url")
    // Uses NullableStringAdapter, the same adapter fromJson reads with, so writing and reading stay
    // symmetric.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
