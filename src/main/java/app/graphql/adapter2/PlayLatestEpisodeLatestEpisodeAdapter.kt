/*
 * Converts LatestEpisode of PlayLatestEpisodeQuery, a nullable list of nullable Node under
 * 'nodes', to and from JSON. Every element is passed to TypenameRefAdapter in both directions.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object PlayLatestEpisodeLatestEpisodeAdapter : Adapter<PlayLatestEpisodeQuery.LatestEpisode> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayLatestEpisodeQuery.LatestEpisode {
    var nodes: List<PlayLatestEpisodeQuery.Node?>? = null
    // Any selectName result other than 0 ends the loop, so an object without 'nodes' yields
    // LatestEpisode(nodes = null).
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each element object before TypenameRefAdapter reads it. An empty array
        // gives an empty list, not null.
        0 -> nodes =
            TypenameRefAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayLatestEpisodeQuery.LatestEpisode(
        nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayLatestEpisodeQuery.LatestEpisode,
  ) {
    // The object's braces come from the caller, and a null nodes list is written as JSON null.
    writer.name("nodes")
    TypenameRefAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
