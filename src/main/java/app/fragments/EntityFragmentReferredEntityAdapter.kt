/*
 * Converts EntityFragment.Entity2, an object of three optional fields: guid as a string, type as
 * an EntityType through EntityTypeAdapter, and teaser as a nested object. Any missing field simply
 * stays null. toJson writes all three names in order, writing JSON null for each absent value.
 */
package app.fragments

import app.graphql.scalar.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.EntityType

object EntityFragmentReferredEntityAdapter : Adapter<EntityFragment.Entity2> {
  override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
  ): EntityFragment.Entity2 {
    var guid: String? = null
    var type: EntityType? = null
    var teaser: EntityFragment.Teaser? = null

    // selectName matches names against RESPONSE_NAMES, declared at the bottom, and the branch
    // numbers follow its order: 0 is guid, 1 is type and 2 is teaser.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = EntityTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        // teaser is read as a nested object through EntityFragmentReferredEntityTeaserAdapter.
        2 -> teaser = EntityFragmentReferredEntityTeaserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.Entity2(guid = guid, type = type, teaser = teaser)
  }

  override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: EntityFragment.Entity2
  ) {
    writer.name("guid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("type")
    // EntityTypeAdapter is wrapped with nullable() so a null type is written as JSON null rather
    // than handed to the adapter.
    EntityTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    writer.name("teaser")
    EntityFragmentReferredEntityTeaserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.teaser)
  }

  /**
   * Order matters here, since fromJson's when branches use these indexes.
   */
  private val RESPONSE_NAMES = listOf("guid", "type", "teaser")
}
