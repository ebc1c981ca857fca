/*
 * Converts the top-level PlayEntityQuery response between JSON and its Data object. Data holds one
 * nullable entity field, which is read and written through TypedNodeAdapter.
 */
package app.epg.adapter

import app.epg.query.PlayEntityQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object EntityWrapperAdapter : Adapter<PlayEntityQuery.Data> {
  private val RESPONSE_NAMES = listOf(
    "entity",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayEntityQuery.Data {
    var entity: PlayEntityQuery.Entity? = null
    // Any selectName result other than 0 ends the loop; if the "entity" key never appears, entity
    // stays null.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> entity = TypedNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayEntityQuery.Data(
      entity = entity
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayEntityQuery.Data) {
    writer.name("entity")
    TypedNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
