/*
 * Top-level data adapter for TvBroadcastsQuery. It reads and writes the single "broadcasts" field
 * and hands its contents to BroadcastNodesAdapter, which in turn hands each node to ItemAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object BroadcastsAdapter : Adapter<TvBroadcastsQuery.Data> {
  private val RESPONSE_NAMES = listOf("broadcasts")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery.Data {
    // A response without "broadcasts" yields Data with null broadcasts, not an error.
    var broadcasts: TvBroadcastsQuery.Broadcasts? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> broadcasts =
            BroadcastNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return TvBroadcastsQuery.Data(
        broadcasts = broadcasts
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TvBroadcastsQuery.Data,
  ) {
    // The key is written even when broadcasts is null, so toJson output always has "broadcasts".
    writer.name("broadcasts")
    BroadcastNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.broadcasts)
  }
}
