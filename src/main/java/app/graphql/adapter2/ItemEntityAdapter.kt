/*
 * Converts PopUpChannelStopQuery.Data, whose only key is entity, to and from JSON. The entity
 * object itself is handled by TypedEventAdapter, and a missing or null entity stays null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PopUpChannelStopQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemEntityAdapter : Adapter<PopUpChannelStopQuery.Data> {
  private val RESPONSE_KEYS: List<String> = listOf("entity")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PopUpChannelStopQuery.Data {
    var entity: PopUpChannelStopQuery.Entity2? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // obj(true) buffers the whole entity object before TypedEventAdapter reads it, so that
        // adapter may rewind the reader within it.
        0 -> entity = TypedEventAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)

        else -> break
      }
    }

    return PopUpChannelStopQuery.Data(
      entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PopUpChannelStopQuery.Data
  ) {
    // The entity key is always written, as null when value.entity is null.
    writer.name("entity")
    TypedEventAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.entity)
  }
}
