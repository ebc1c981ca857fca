/*
 * Maps EntityFragment.Referred2 to and from JSON. It holds an optional nested entity, handled by
 * EntityFragmentReferredEntityAdapter, and optional start and stop numbers read as Doubles. Every
 * field is nullable, so fromJson has no !! to fail on a missing key. toJson writes all three names
 * in the order of RESPONSE_NAMES.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TimeRangeAdapter : com.apollographql.apollo3.api.Adapter<EntityFragment.Referred2> {
  private val RESPONSE_NAMES = listOf(
    "entity",
    "start",
    "stop"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): EntityFragment.Referred2 {
    var entity: EntityFragment.Entity2? = null
    var start: Double? = null
    var stop: Double? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() passes only non-null objects to EntityFragmentReferredEntityAdapter, and a JSON null gives
        // a null entity.
        0 -> entity = EntityFragmentReferredEntityAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // NullableDoubleAdapter accepts a JSON null and gives a null start; the same holds for
        // stop below.
        1 -> start = com.apollographql.apollo3.api.NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)
        2 -> stop = com.apollographql.apollo3.api.NullableDoubleAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }

    // Keys that were not read keep their null initial values, so an empty object gives
    // Referred2(null, null, null).
    return EntityFragment.Referred2(
      entity = entity,
      start = start,
      stop = stop
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: EntityFragment.Referred2
  ) {
    writer.name("entity")
    // obj() opens and closes the nested object around the entity adapter's fields, and nullable()
    // writes JSON null when entity is null.
    EntityFragmentReferredEntityAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.entity)
    writer.name("start")
    com.apollographql.apollo3.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.start)
    writer.name("stop")
    com.apollographql.apollo3.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters,
        value.stop)
  }
}
