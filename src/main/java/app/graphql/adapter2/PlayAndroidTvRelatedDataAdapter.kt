/*
 * Converts the related query's Data between JSON and objects. Its one field, entity, goes both
 * ways through the same MediaUnionAdapter chain, so a missing or null entity reads as Data(entity
 * = null).
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvRelatedDataAdapter : Adapter<PlayAndroidTvRelatedQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "entity"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayAndroidTvRelatedQuery.Data {
    var entity: PlayAndroidTvRelatedQuery.Entity2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the entity object, so the union adapter can rewind over it. Any index
        // other than 0 ends the loop.
        0 -> entity = MediaUnionAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvRelatedQuery.Data(
      entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvRelatedQuery.Data
  ) {
    writer.name("entity")
    // A null entity is written as JSON null, and the key is still present.
    MediaUnionAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
