/*
 * Maps an entities object to Entities, whose nodes field is a nullable list of nullable entity
 * nodes read by RecommendationsEntityNodeAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RecommendationsEntitiesAdapter : Adapter<RecommendationsQuery.Entities> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecommendationsQuery.Entities {
    var nodes: List<RecommendationsQuery.Node1?>? = null
    // Loops until selectName returns -1. A missing nodes key leaves nodes null, unlike
    // RecommendationsStructuresAdapter, where nodes is required.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          // Both the list and each entry may be null, so a list like [node, null] keeps its null
          // slot. obj(true) buffers each entry before RecommendationsEntityNodeAdapter reads it.
          nodes = RecommendationsEntityNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }

    return RecommendationsQuery.Entities(
        nodes = nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecommendationsQuery.Entities) {
    // Writing uses the same chain as reading: each entry goes through obj(true), and a null at
    // either level is written as JSON null.
    writer.name("nodes")
    RecommendationsEntityNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }

  private val RESPONSE_NAMES = listOf("nodes")
  const val STABILITY = 8
}
