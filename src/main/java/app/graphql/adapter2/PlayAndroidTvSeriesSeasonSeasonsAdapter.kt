/*
 * Converts Seasons of PlayAndroidTvSeriesSeasonQuery, a nullable list of nullable Node under
 * 'nodes', to and from JSON. TypenameFallbackAdapter handles each element object in both
 * directions.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvSeriesSeasonQuery.Node
import app.query.PlayAndroidTvSeriesSeasonQuery.Seasons
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

internal object PlayAndroidTvSeriesSeasonSeasonsAdapter : Adapter<Seasons> {

  private val RESPONSE_NAMES = listOf(
      "nodes"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Seasons {
    var nodes : List<Node?>? = null
    // Reading continues until selectName returns something other than 0, and nodes stays null if
    // 'nodes' never appears.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each element. The inner nullable() admits null entries, and the outer
        // one admits a null array. An empty array gives an empty list, not null.
        0 -> nodes = TypenameFallbackAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Seasons(
        nodes = nodes
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Seasons) {
    writer.name("nodes")
    TypenameFallbackAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
