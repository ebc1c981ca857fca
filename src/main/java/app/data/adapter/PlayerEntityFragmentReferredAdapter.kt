/*
 * Reads and writes the referred block of an entity: an optional entity plus optional start and
 * stop values, both read as doubles. The nested entity goes through
 * PlayerEntityFragmentReferredEntityAdapter wrapped in obj().nullable(), which opens and closes
 * its object and lets a JSON null stand for no entity.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object PlayerEntityFragmentReferredAdapter : Adapter<EntityFragment.Referred2> {
    private val fieldNames = listOf("entity", "start", "stop")

    const val fieldCount = 8

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Referred2 {
        var entity: EntityFragment.Entity? = null
        var start: Double? = null
        var stop: Double? = null

        // Only indexes 0 to 2 of fieldNames are handled; any other selectName result ends the loop
        // and leaves unread fields null.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> entity = PlayerEntityFragmentReferredEntityAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> start = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                2 -> stop = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return EntityFragment.Referred2(entity, start, stop)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EntityFragment.Referred2
    ) {
        // Writes entity, start and stop in that order every time, with JSON null for absent
        // values.
        writer.name("entity")
        PlayerEntityFragmentReferredEntityAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.entity)
        writer.name("start")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.start)
        writer.name("stop")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.stop)
    }
}
