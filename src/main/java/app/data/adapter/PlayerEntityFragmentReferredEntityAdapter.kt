/*
 * Serves the entity nested in a referred block. PlayerEntityFragmentReferredAdapter wraps this
 * adapter in obj().nullable(), so the code here only sees the inside of a non-null object. The
 * type goes through a nullable EntityTypeAdapter, so a JSON null type is kept as null.
 */
package app.data.adapter

import app.graphql.adapter.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import dk.tv2.player.mobile.type.EntityType
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes the referred entity's guid and type.
object PlayerEntityFragmentReferredEntityAdapter : Adapter<EntityFragment.Entity> {
  private val RESPONSE_NAMES = listOf("guid", "type")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Entity {
    var guid: String? = null
    var type: EntityType? = null
    // A missing guid or type stays null; any selectName result beyond the two listed indexes ends
    // the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = EntityTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Entity(
      guid = guid,
      type = type
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.Entity) {
    // Writes both keys every time, null values included.
    writer.name("guid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("type")
    EntityTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
  }
}
