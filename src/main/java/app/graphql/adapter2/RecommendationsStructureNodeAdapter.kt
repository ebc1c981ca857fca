package app.graphql.adapter2

import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'entities'
 */
object RecommendationsStructureNodeAdapter : Adapter<RecommendationsQuery.Node> {
  val RESPONSE_NAMES = listOf(
    "entities"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecommendationsQuery.Node {
    var _entities: RecommendationsQuery.Entities? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A JSON null, or no 'entities' key at all, leaves entities null; an object is decoded by
        // RecommendationsEntitiesAdapter inside its own JSON object.
        0 -> _entities = RecommendationsEntitiesAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return RecommendationsQuery.Node(
      entities = _entities
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecommendationsQuery.Node,
  ) {
    writer.name("entities")
    // A null entities is written as an explicit JSON null rather than omitted.
    RecommendationsEntitiesAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.entities)
  }
}
