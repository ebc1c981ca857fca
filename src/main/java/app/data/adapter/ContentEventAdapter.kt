package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Event branch of ContentItem2: takes __typename and passes the same object to EventFragmentAdapter.
 */
object ContentEventAdapter : Adapter<ContentItem2.OnEvent> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentItem2.OnEvent {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        reader.rewind()
        val eventFragment = EventFragmentAdapter.fromJson(reader, customScalarAdapters)
        return ContentItem2.OnEvent(
            __typename = typename!!,
            eventFragment = eventFragment
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentItem2.OnEvent) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        EventFragmentAdapter.toJson(writer, customScalarAdapters, value.eventFragment)
    }
}
