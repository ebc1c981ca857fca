/*
 * Converts between the JSON object holding an "entities" field and
 * ContinueWatchingStructureForKidsFragment. In both directions, the nested object is handed to
 * EntityNodesAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EntitiesAdapter : Adapter<ContinueWatchingStructureForKidsFragment> {
    val RESPONSE_NAMES = listOf("entities")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureForKidsFragment {
        var entities: ContinueWatchingStructureForKidsFragment.Entities? = null

        loop@ while (true) {
            // Only "entities" is matched, and any other selectName result ends the loop. So an
            // absent key leaves entities null, and a JSON null also gives null through the
            // nullable wrapper.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> entities = EntityNodesAdapter.obj().nullable().fromJson(reader,
                    customScalarAdapters)
                else -> break@loop
            }
        }


        return ContinueWatchingStructureForKidsFragment(
            entities = entities
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContinueWatchingStructureForKidsFragment) {
        // The name is written even when value.entities is null, so the output always carries the
        // key.
        writer.name("entities")
        EntityNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.entities)
    }
}
