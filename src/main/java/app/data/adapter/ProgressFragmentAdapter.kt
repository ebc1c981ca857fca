/*
 * Apollo JSON adapter for EventItem. fromJson reads __typename, rewinds the reader and lets
 * EventFragmentAdapter fill eventFragment from the same object. toJson and writeValue both write
 * __typename and then call EventFragmentAdapter.writeEventFragment. Neither write method opens or
 * closes the object, so the caller must do that.
 */
package app.data.adapter

import com.apollographql.apollo3.api.StringAdapter
import app.data.adapter.ItemFragment.EventItem
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ProgressFragmentAdapter : Adapter<EventItem> {
    private val TYPENAME_LIST: List<String> = listOf("__typename")

    /**
     * __typename is required: if the object lacks it, typename stays null and the !! throws a
     * NullPointerException.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventItem {
        var typename: kotlin.String? = null
        while (true) {
            when (reader.selectName(TYPENAME_LIST)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                else -> break
            }
        }
        // the fragment's fields are read from the same JSON object
        reader.rewind()
        val eventFragment = EventFragmentAdapter.fromJson(reader, customScalarAdapters)
        return EventItem(
            __typename = typename!!,
            eventFragment = eventFragment
        )
    }

    /**
     * The event fields are written through writeEventFragment rather than through an Adapter
     * toJson call.
     */
    public override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: EventItem,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EventFragmentAdapter.writeEventFragment(writer, customScalarAdapters, value.eventFragment)
    }

    /**
     * Has the same body as toJson, so either call produces identical output.
     */
    public fun writeValue(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: EventItem,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EventFragmentAdapter.writeEventFragment(writer, customScalarAdapters, value.eventFragment)
    }
}
