/*
 * Top level of the recommendations response. It reads the single page key and delegates its object
 * to RecommendationsPageAdapter, which in turn reaches structures, structure nodes, entities and
 * entity nodes.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RecommendationsDataAdapter : Adapter<RecommendationsQuery.Data> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecommendationsQuery.Data {
    var page: RecommendationsQuery.Page2? = null
    // The labeled loop ends when selectName returns -1 at the end of the object. Without a page
    // key, page stays null.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          // nullable() turns a JSON null page into null, and obj() hands the nested object to
          // RecommendationsPageAdapter.
          page = RecommendationsPageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }

    return RecommendationsQuery.Data(
      page = page
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecommendationsQuery.Data) {
    // Encoding writes page as a nested object through obj(), or as JSON null when value.page is
    // null.
    writer.name("page")
    RecommendationsPageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }

  private val RESPONSE_NAMES = listOf("page")
  const val STABILITY = 8
}
