/*
 * Reads and writes StackPanelStructureFragment.Page2, a single nullable path. TitledPageAdapter
 * uses it for a link's page.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PagePathAdapter : Adapter<StackPanelStructureFragment.Page2> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): StackPanelStructureFragment.Page2 {
        var path: String? = null

        // The loop stops on any index other than 0, so an absent path yields Page2(path = null).
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> path = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return StackPanelStructureFragment.Page2(path = path)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StackPanelStructureFragment.Page2,
    ) {
        // The path name is written even when the value is null. The enclosing object must already
        // be open, as obj() in TitledPageAdapter arranges.
        writer.name("path")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.path)
    }

    private val RESPONSE_NAMES = listOf("path")
}
