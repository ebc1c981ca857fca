/*
 * Converts DetailsPageQuery.Progress2 to and from a JSON object with two required keys: an integer
 * percentage and a preformatted time-left string. fromJson accepts the keys in either order and
 * builds the object only after selectName stops matching.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgressAdapter : Adapter<DetailsPageQuery.Progress2> {
  private val RESPONSE_KEYS: List<String> = listOf("progressInPercent",
      "progressTimeLeftFormatted")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DetailsPageQuery.Progress2 {
    var progressInPercent: Int? = null
    var progressTimeLeftFormatted: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> progressInPercent = IntAdapter.fromJson(reader, customScalarAdapters)
        1 -> progressTimeLeftFormatted = StringAdapter.fromJson(reader,
            customScalarAdapters)

        else -> break
      }
    }

    // Both values are required, so if either key never appeared, its !! throws a
    // NullPointerException. For example, {"progressInPercent": 40} alone fails on
    // progressTimeLeftFormatted.
    return DetailsPageQuery.Progress2(
      progressInPercent = progressInPercent!!,
      progressTimeLeftFormatted = progressTimeLeftFormatted!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.Progress2
  ) {
    // Keys are written in the same order as RESPONSE_KEYS.
    writer.name("progressInPercent")
    IntAdapter.toJson(writer, customScalarAdapters, value.progressInPercent)
    writer.name("progressTimeLeftFormatted")
    StringAdapter.toJson(writer, customScalarAdapters, value.progressTimeLeftFormatted)
  }
}
