/*
 * Maps an object with an entity, a start number and a stop number to and from
 * EventFragment.Referred2. fromJson gathers the three fields in whatever order they arrive and
 * builds the result after the loop; toJson always writes all three names in a fixed order.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EntityRangeAdapter : Adapter<EventFragment.Referred2> {
  private val RESPONSE_NAMES: List<String> = listOf("entity", "start", "stop")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventFragment.Referred2
      {
    var entity: EventFragment.Entity2? = null
    var start: Double? = null
    var stop: Double? = null

    // selectName gives 0, 1 or 2 for the names in RESPONSE_NAMES, and any other result ends the
    // loop. A key absent from the input leaves its local null, and a repeated key keeps the last
    // value read.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) reads the nested object through BroadcastItemAdapter with buffering, and
        // nullable() turns a JSON null into a null entity.
        0 -> entity = BroadcastItemAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        1 -> start = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        2 -> stop = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    return EventFragment.Referred2(
      entity = entity,
      start = start,
      stop = stop
    )
  }

  /**
   * Writes names and values only, with no beginObject or endObject, so the caller must already
   * have an object open.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EventFragment.Referred2) {
    writer.name("entity")
    BroadcastItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.entity)
    writer.name("start")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.start)
    writer.name("stop")
    NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.stop)
  }
}
