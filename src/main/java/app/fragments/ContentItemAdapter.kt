/*
 * Reads and writes EventFragment by combining four fields it reads itself with an EntityFragment
 * part that EntityFragmentResponseAdapter reads over the same JSON object. fromJson makes one pass
 * for __typename, teaser, referred and transmissions, then rewinds and passes the reader on.
 * toJson writes the four fields and then lets EntityFragmentResponseAdapter write its fields into
 * the same object, so the caller must open and close that object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentItemAdapter : Adapter<EventFragment> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): EventFragment {
        var _typename: String? = null
        var teaser: EventFragment.Teaser? = null
        var referred: EventFragment.Referred2? = null
        var transmissions: List<EventFragment.Transmission?>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // The true argument is obj's buffered flag. Each object field is also wrapped in
                // nullable, so a JSON null gives a null property, and an absent field leaves the
                // local null.
                1 -> teaser = TypenameTimelineAdapter.obj(true)
                    .nullable()
                    .fromJson(reader, customScalarAdapters)

                2 -> referred = EntityRangeAdapter.obj()
                    .nullable()
                    .fromJson(reader, customScalarAdapters)

                // The adapters stack from the inside out. ProgramAdapter reads one object,
                // nullable allows null entries, list reads the array, and the last nullable allows
                // a null array. For example, [{...}, null] gives a two-element list whose second
                // entry is null.
                3 -> transmissions = ProgramAdapter.obj()
                    .nullable()
                    .list()
                    .nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // The entity fragment is read from the same object again, from its start
        reader.rewind()
        // EntityFragmentResponseAdapter sees all fields of the object, including the four already read.
        val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

        // A missing __typename makes the !! throw a NullPointerException, while the three other
        // fields may stay null.
        return EventFragment(
            __typename = _typename!!,
            teaser = teaser,
            referred = referred,
            transmissions = transmissions,
            entityFragment = entityFragment,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EventFragment,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.__typename
        )

        writer.name("teaser")
        TypenameTimelineAdapter.obj(true)
            .nullable()
            .toJson(writer, customScalarAdapters, value.teaser)

        writer.name("referred")
        EntityRangeAdapter.obj()
            .nullable()
            .toJson(writer, customScalarAdapters, value.referred)

        writer.name("transmissions")
        ProgramAdapter.obj()
            .nullable()
            .list()
            .nullable()
            .toJson(writer, customScalarAdapters, value.transmissions)

        EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
    }

    private val RESPONSE_NAMES = listOf("__typename", "teaser", "referred", "transmissions")
}
