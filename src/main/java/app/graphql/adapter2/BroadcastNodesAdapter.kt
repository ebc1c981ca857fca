/*
 * Maps TvBroadcastsQuery.Broadcasts to and from JSON, handling only its "nodes" list and passing
 * each element to ItemAdapter. BroadcastsAdapter calls it for the enclosing "broadcasts" field.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object BroadcastNodesAdapter : Adapter<TvBroadcastsQuery.Broadcasts> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery.Broadcasts {
    // Stays null when the response has no "nodes", so Broadcasts then carries a null list rather
    // than an empty one.
    var nodes: List<TvBroadcastsQuery.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The chain accepts both a null list and null elements, and ItemAdapter, wrapped by
        // obj(true), reads each element that is not null.
        0 -> nodes = ItemAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return TvBroadcastsQuery.Broadcasts(
        nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TvBroadcastsQuery.Broadcasts,
  ) {
    writer.name("nodes")
    ItemAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }
}
