/*
 * Reads and writes the continue-watching structure as JSON. fromJson scans the object's keys for
 * "entities" and hands that value to the entities adapter; toJson always writes that key back.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContinueWatchingStructureAdapter : Adapter<ContinueWatchingStructureFragment> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "entities"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureFragment {
    var entities: ContinueWatchingStructureFragment.Entities? = null
    loop@ while (true) {
      // selectName gives 0 for "entities" and any other result ends the loop, so a response
      // without that key leaves entities null.
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj().nullable() accepts either null or a nested object, e.g. {"entities": null} yields
        // entities = null.
        0 -> entities = ContinueWatchingStructureFragmentEntitiesAdapter.obj().nullable()
          .fromJson(reader, customScalarAdapters)

        else -> break@loop
      }
    }

    return ContinueWatchingStructureFragment(
      entities = entities
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContinueWatchingStructureFragment) {
    writer.name("entities")
    ContinueWatchingStructureFragmentEntitiesAdapter.obj().nullable()
      .toJson(writer, customScalarAdapters, value.entities)
  }

  const val VERSION: Int = 8
}
