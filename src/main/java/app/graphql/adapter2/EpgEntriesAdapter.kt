/*
 * Converts an epgEntries object to and from EpgEntries, whose only field is a list of nodes. In
 * both directions each node goes through TypenameObjectAdapter wrapped as a buffered object, a
 * nullable element, an array and a nullable array.
 */
package app.graphql.adapter2

import app.query.TvBroadcastsQuery.EpgEntries
import app.query.TvBroadcastsQuery.Node1
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object EpgEntriesAdapter : Adapter<EpgEntries> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgEntries {
    var _nodes: List<Node1?>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Example: [null, {...}] gives a two-entry list whose first entry is null, while a null
        // value or a missing key leaves _nodes null.
        0 -> _nodes = TypenameObjectAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return EpgEntries(
      nodes = _nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpgEntries) {
    writer.name("nodes")
    TypenameObjectAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
