/*
 * Reads and writes TvBroadcastsQuery.ScalableLogo2, which carries one required string, regular.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RegularAdapter : Adapter<TvBroadcastsQuery.ScalableLogo2> {
  private val FIELD_NAMES: List<String> = listOf("regular")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery.ScalableLogo2 {
    var _regular: String? = null

    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // StringAdapter is the non-null adapter, so a JSON null here fails instead of producing
        // null.
        0 -> _regular = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // If regular never appeared, _regular is still null and the !! throws a NullPointerException,
    // so a logo without this field cannot be built.
    return TvBroadcastsQuery.ScalableLogo2(
        regular = _regular!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TvBroadcastsQuery.ScalableLogo2
  ) {
    writer.name("regular")
    StringAdapter.toJson(writer, customScalarAdapters, value.regular)
  }
}
