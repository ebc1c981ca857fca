/*
 * Reads and writes the top-level data of PlayNextQuery, whose only field is entity. The entity
 * object itself is handled by EpisodeTypeAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayNextQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntityAdapter : Adapter<PlayNextQuery.Data> {
  private val FIELD_NAMES: List<String> = listOf("entity")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayNextQuery.Data {
    var _entity : PlayNextQuery.Entity2? = null

    // selectName returns 0 for entity, and any other result ends the loop, so a missing entity
    // stays null.
    loop@while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        // obj(true) wraps EpisodeTypeAdapter with begin/end object handling and asks for the
        // object to be buffered. nullable() maps a JSON null to null.
        0 -> _entity = EpisodeTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    return PlayNextQuery.Data(_entity)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayNextQuery.Data
  ) {
    writer.name("entity")
    EpisodeTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
  }
}
