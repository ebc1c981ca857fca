/*
 * Apollo JSON adapter for BroadcastItem. fromJson reads __typename, rewinds the reader and hands
 * the same object to BroadcastFragmentAdapter. writeValue writes __typename and then that
 * adapter's fields. In both directions the work happens inside one JSON object, which the caller
 * opens and closes.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.ItemFragment.BroadcastItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemFragmentAdapter : Adapter<BroadcastItem> {
    private val TYPENAME_LIST = listOf<String>("__typename")
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BroadcastItem,
    ) {
        ItemFragmentAdapter.writeValue(writer, customScalarAdapters, value)
    }
    /**
     * If the object has no __typename, write__typename stays null and the !! below throws. Any
     * other name ends the loop, and those names are left for BroadcastFragmentAdapter.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastItem {
        var write__typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> write__typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        val broadcastFragment =
            app.data.adapter.BroadcastFragmentAdapter.fromJson(reader, customScalarAdapters)
        return BroadcastItem(
            __typename = write__typename!!,
            broadcastFragment = broadcastFragment,
        )
    }
    /**
     * Writes names and values without beginObject or endObject, so writer must already have an
     * object open when this is called.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BroadcastItem) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        app.data.adapter.BroadcastFragmentAdapter.toJson(writer, customScalarAdapters,
                value.broadcastFragment)
    }
}
