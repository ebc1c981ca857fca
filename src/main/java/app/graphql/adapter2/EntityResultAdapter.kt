package app.graphql.adapter2

import app.query.PlayEntityByPathQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response Adapter for field 'entity'
 */
object EntityResultAdapter : Adapter<PlayEntityByPathQuery.Data> {
  val RESPONSE_NAMES = listOf(
    "entity"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityByPathQuery.Data {
    var _entity: PlayEntityByPathQuery.Entity2? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the whole entity object before PlayEntityByPathEntityAdapter reads it, so it can be
        // re-read from the start; JSON null or a missing 'entity' key gives null.
        0 -> _entity = PlayEntityByPathEntityAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return PlayEntityByPathQuery.Data(
      entity = _entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayEntityByPathQuery.Data,
  ) {
    writer.name("entity")
    // Null is written as an explicit JSON null.
    PlayEntityByPathEntityAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
