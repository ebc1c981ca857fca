/*
 * Converts PlayAndroidTvSearchQuery.Search to and from JSON. SearchDataAdapter calls it for its
 * "search" field, so the read path runs from SearchDataAdapter to this adapter and then to
 * PlayAndroidTvSearchEntitiesAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object EntitiesAdapter : Adapter<PlayAndroidTvSearchQuery.Search> {
  private val RESPONSE_NAMES = listOf("entities")

  /**
   * Only "entities" is read, and when it is missing Search holds null entities. PlayAndroidTvSearchEntitiesAdapter
   * reads and writes the nested object.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSearchQuery.Search {
    var entities: PlayAndroidTvSearchQuery.Entities? = null
    while (true) {
      // selectName gives 0 only for "entities", and any other result ends the loop, which returns
      // what was read so far.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> entities = PlayAndroidTvSearchEntitiesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Search(
        entities = entities
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSearchQuery.Search,
  ) {
    // "entities" is always written, and nullable() emits JSON null when value.entities is null.
    writer.name("entities")
    PlayAndroidTvSearchEntitiesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.entities)
  }
}
