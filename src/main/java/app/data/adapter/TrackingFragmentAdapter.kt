/*
 * Converts the four-field tracking class nested in VodTrackingFragment to and from JSON. It reads
 * names in any order against a fixed list and writes them back in that list's order. The caller
 * opens and closes the surrounding object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TrackingFragmentAdapter : Adapter<VodTrackingFragment.ConvivaTracking2> {
    /**
     * Indices 0..3 here are what the when branches in fromJson switch on, so both must change
     * together.
     */
    private val FIELD_NAMES = listOf(
        "guid",
        "type",
        "title",
        "trackingString"
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VodTrackingFragment.ConvivaTracking2 {
        var _guid: String? = null
        var _type: String? = null
        var _title: String? = null
        var _trackingString: String? = null
        // Absent names leave their local null; a repeated name keeps the last value; an index
        // outside 0..3 ends the loop.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> _guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _trackingString = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return VodTrackingFragment.ConvivaTracking2(
            guid = _guid,
            type = _type,
            title = _title,
            trackingString = _trackingString
        )
    }

    /**
     * Writes all four names, nulls included, in the same order as FIELD_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VodTrackingFragment.ConvivaTracking2) {
        writer.name("guid")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
        writer.name("type")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("trackingString")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.trackingString)
    }
}
