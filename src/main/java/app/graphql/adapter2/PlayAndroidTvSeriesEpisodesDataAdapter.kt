/*
 * Converts the top-level Data of PlayAndroidTvSeriesEpisodesQuery, which holds one nullable
 * entity, to and from JSON. The entity object is read and written through SeriesTypeAdapter,
 * wrapped as buffered and nullable. toJson only forwards to writeValue, which holds the writing
 * logic.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSeriesEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvSeriesEpisodesDataAdapter : Adapter<PlayAndroidTvSeriesEpisodesQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("entity")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesEpisodesQuery.Data {
    var entity: PlayAndroidTvSeriesEpisodesQuery.Entity2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // The result is cast to Entity2?. A JSON null entity passes the cast as null, while a
        // non-null value of any other type would throw ClassCastException.
        0 -> entity = SeriesTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) as PlayAndroidTvSeriesEpisodesQuery.Entity2?
        else -> break
      }
    }
    return PlayAndroidTvSeriesEpisodesQuery.Data(
      entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Data,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  /**
   * writeValue writes only the 'entity' name and its value, so it must be called inside an object
   * the caller has already begun.
   */
  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Data,
  ) {
    writer.name("entity")
    SeriesTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
