package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Keys are written in the same order and spelling as fieldNames, so fromJson can read this
 * adapter's output back.
 */
object EntityAdapter3 : Adapter<EntityFragment.Referred2> {
    private val fieldNames = listOf("entity", "start", "stop")

    const val fieldCount = 8

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Referred2 {
        var entity: EntityFragment.Entity2? = null
        var start: Double? = null
        var stop: Double? = null

        while (true) {
            // selectName returns the key's index in fieldNames, so the list order must match the
            // branches: 0 entity, 1 start, 2 stop. Any other result ends reading. Absent keys stay
            // null, and a repeated key keeps its last value.
            when (reader.selectName(fieldNames)) {
                0 -> entity = d_2.b(d_2.d(EntityAdapter2, false, 1, null)).fromJson(reader, customScalarAdapters)
                1 -> start = d_2.j.fromJson(reader, customScalarAdapters)
                2 -> stop = d_2.j.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return EntityFragment.Referred2(entity, start, stop)
    }

    override fun toJson(
        writer: E1.d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: EntityFragment.Referred2
    ) {
        writer.W0("entity")
        d_2.b(d_2.d(EntityAdapter2, false, 1, null)).toJson(writer, customScalarAdapters, value.entity)
        writer.W0("start")
        d_2.j.toJson(writer, customScalarAdapters, value.start)
        writer.W0("stop")
        d_2.j.toJson(writer, customScalarAdapters, value.stop)
    }
}
