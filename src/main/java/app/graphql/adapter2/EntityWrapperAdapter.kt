/*
 * Reads and writes the data root of PlayLatestEpisodeQuery. Its one field, "entity", goes through
 * SeriesTypenameAdapter wrapped in obj(true).
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object EntityWrapperAdapter : Adapter<PlayLatestEpisodeQuery.Data> {
  private val RESPONSE_NAMES = listOf("entity")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayLatestEpisodeQuery.Data {
    var entity: PlayLatestEpisodeQuery.Entity2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the entity object, which SeriesTypenameAdapter needs because it
        // rewinds the reader after finding __typename.
        0 -> entity = SeriesTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayLatestEpisodeQuery.Data(
        entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayLatestEpisodeQuery.Data,
  ) {
    // Writing uses the same obj(true).nullable() chain, so a null entity is written as JSON null
    // under "entity".
    writer.name("entity")
    SeriesTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
