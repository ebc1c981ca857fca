/*
 * Converts an EPG fragment between JSON and the EpgFragment data class. fromJson fills four
 * nullable locals from whichever keys appear, in any order, and builds the result once the keys
 * run out; toJson writes the same four keys back in a fixed order.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.data.adapter.EpgFragment.Entity
import com.apollographql.apollo3.api.json.JsonReader

object EpgFragmentAdapter : Adapter<EpgFragment> {

  private val FIELD_NAMES: List<String> = listOf("entity", "title", "start", "stop")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgFragment {
    var entity: EpgFragment.Entity? = null
    var title: String? = null
    var start: Int? = null
    var stop: Int? = null

    // selectName gives the index in FIELD_NAMES of the next key, and any result outside 0..3 ends
    // the loop, so a key absent from the JSON leaves its local null.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // obj(true) buffers the nested entity object before PlayerEpgFragmentEntityAdapter reads
        // it, and nullable() turns a JSON null into a null entity.
        0 -> entity = PlayerEpgFragmentEntityAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> start = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> stop = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return EpgFragment(
      entity = entity,
      title = title,
      start = start,
      stop = stop
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpgFragment
  ) {
    // Every key is written even when its value is null, which is emitted as JSON null.
    writer.name("entity")
    PlayerEpgFragmentEntityAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.entity)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("start")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.start)
    writer.name("stop")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.stop)
  }
}
