/*
 * Maps the data object of PlayEntityByGuidQuery to PlayEntityByGuidQuery.Data. Its one 'entity'
 * field is handed to EntityTypeNameAdapter, wrapped so that the entity object is buffered and may
 * be null. Writing mirrors reading, emitting 'entity' through the same wrapped adapter.
 */
package app.graphql.adapter2

import app.query.PlayEntityByGuidQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'entity'
 */
object EntityFieldAdapter : Adapter<PlayEntityByGuidQuery.Data> {
  val RESPONSE_NAMES = listOf(
    "entity"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityByGuidQuery.Data {
    var _entity: PlayEntityByGuidQuery.Entity2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the entity object so that EntityTypeNameAdapter can rewind it, and
        // nullable() turns a JSON null into a null entity.
        0 -> _entity = EntityTypeNameAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return PlayEntityByGuidQuery.Data(
      entity = _entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayEntityByGuidQuery.Data,
  ) {
    writer.name("entity")
    EntityTypeNameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
