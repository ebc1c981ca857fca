/*
 * Reads and writes the OnSeries case of EntityReflectedFragment. After collecting __typename,
 * fromJson rewinds and hands the same object to ShowAdapter, whose result becomes seriesFragment.
 * toJson writes __typename and then lets ShowAdapter write the fragment, with no key of its own in
 * between.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerEntityReflectedFragmentOnSeriesAdapter: Adapter<EntityReflectedFragment.OnSeries> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnSeries {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        reader.rewind()
        val seriesFragment = ShowAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws when the object carried no __typename key.
        return EntityReflectedFragment.OnSeries(
                typename = typename!!,
                seriesFragment = seriesFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityReflectedFragment.OnSeries) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        ShowAdapter.toJson(writer, customScalarAdapters, value.seriesFragment)
    }
}
