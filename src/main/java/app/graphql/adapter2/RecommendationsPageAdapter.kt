/*
 * Maps a recommendations page object to Page2, which holds only the optional structures object
 * decoded by RecommendationsStructuresAdapter, and writes it back under the same key.
 */
package app.graphql.adapter2

import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'structures'
 */
object RecommendationsPageAdapter : Adapter<RecommendationsQuery.Page2> {
  /**
   * Only structures is selected, so selectName yields 0 for that key and -1 once the object ends.
   */
  val RESPONSE_NAMES = listOf(
    "structures"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecommendationsQuery.Page2 {
    var _structures: RecommendationsQuery.Structures? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Absent 'structures' and a JSON null both give null; otherwise RecommendationsStructuresAdapter decodes the
        // inner object, where a missing 'nodes' key throws.
        0 -> _structures = RecommendationsStructuresAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return RecommendationsQuery.Page2(
      structures = _structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecommendationsQuery.Page2,
  ) {
    // obj() opens and closes the nested object around the structures adapter's fields. A null
    // structures is written as JSON null.
    writer.name("structures")
    RecommendationsStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.structures)
  }
}
