package app.graphql.adapter2

import app.query.AdQuery.Ad
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import jsonio.ResponseWriter

/**
 * Maps the AdQuery Ad object, whose only field is "url".
 */
object UrlAdapter2 : Adapter<Ad> {
  private val RESPONSE_NAMES: List<String> = listOf("url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Ad {
    var _url: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _url = Adapters.i.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // url is nullable, so an object without "url" yields Ad(url = null).
    return Ad(
      url = _url
    )
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Ad,
  ) {
    writeUrl(writer, customScalarAdapters, value)
  }

  fun writeUrl(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Ad,
  ) {
    writer.name("url")
    // Uses Adapters.i, the same adapter fromJson reads with, so writing and reading stay
    // symmetric.
    Adapters.i.toJson(writer, customScalarAdapters, value.url)
  }
}
