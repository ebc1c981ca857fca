/*
 * Converts the top-level data of a PlayEntityPlaybackQuery response, with its optional "tracking"
 * and "entity" objects, to and from PlayEntityPlaybackQuery.Data. Each object is delegated to its
 * own adapter, wrapped so that a JSON null becomes a null property.
 */
package app.epg.adapter

import app.epg.query.PlayEntityPlaybackQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object TrackingEntityAdapter : Adapter<PlayEntityPlaybackQuery.Data> {
  /**
   * Index 0 is "tracking" and index 1 is "entity". These indices are what selectName returns and
   * what the branches below expect.
   */
  private val RESPONSE_NAMES: List<String> = listOf("tracking", "entity")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayEntityPlaybackQuery.Data {
    var tracking: PlayEntityPlaybackQuery.Tracking? = null
    var entity: PlayEntityPlaybackQuery.Entity? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the whole object before the inner adapter reads it. This lets an inner
        // adapter that rewinds, as the typename-based adapters in this package do, read that
        // object a second time.
        0 -> tracking = OptionalTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        1 -> entity = TypenameValueAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return PlayEntityPlaybackQuery.Data(
      tracking = tracking,
      entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayEntityPlaybackQuery.Data
  ) {
    // Both keys are always written, each as JSON null when its property is null. The write side
    // uses the same obj(true) wrappers as the read side.
    writer.name("tracking")
    OptionalTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.tracking)

    writer.name("entity")
    TypenameValueAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
