/*
 * Converts Data of PlayAndroidTvStructuresDiscoverQuery, which holds an optional page, to and from
 * JSON. The page object is passed to PlayAndroidTvStructuresDiscoverPageAdapter in both
 * directions.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresDiscoverQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'page'
 */
object PlayAndroidTvStructuresDiscoverDataAdapter : Adapter<PlayAndroidTvStructuresDiscoverQuery.Data> {
  /**
   * Unlike most of these adapters, RESPONSE_NAMES is public here. Index 0 ('page') is the only
   * case fromJson handles.
   */
  val RESPONSE_NAMES = listOf(
    "page"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvStructuresDiscoverQuery.Data {
    var _page: PlayAndroidTvStructuresDiscoverQuery.Page2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() is unbuffered, so the page adapter reads its object in a single forward pass. A
        // JSON null page gives page = null.
        0 -> _page = PlayAndroidTvStructuresDiscoverPageAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresDiscoverQuery.Data(
      page = _page
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidTvStructuresDiscoverQuery.Data,
  ) {
    // Only the field is emitted here, and the surrounding object belongs to the caller.
    writer.name("page")
    PlayAndroidTvStructuresDiscoverPageAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.page)
  }
}
