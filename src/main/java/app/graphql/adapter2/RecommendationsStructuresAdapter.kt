/*
 * Maps the structures object to Structures, whose required nodes list holds nullable structure
 * nodes decoded by RecommendationsStructureNodeAdapter.
 */
package app.graphql.adapter2

import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'nodes'
 */
object RecommendationsStructuresAdapter : Adapter<RecommendationsQuery.Structures> {
  val RESPONSE_NAMES = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecommendationsQuery.Structures {
    var _nodes: List<RecommendationsQuery.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only the entries may be null here, because the list itself is not wrapped in nullable().
        // For example, [node, null] keeps a null second item, and each entry is read as an
        // unbuffered nested object.
        0 -> _nodes = RecommendationsStructureNodeAdapter.obj().nullable().list().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // A missing nodes key makes _nodes!! throw NullPointerException.
    return RecommendationsQuery.Structures(
      nodes = _nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecommendationsQuery.Structures,
  ) {
    writer.name("nodes")
    RecommendationsStructureNodeAdapter.obj().nullable().list().toJson(writer,
        customScalarAdapters, value.nodes)
  }
}
