/*
 * Converts the nine-field tracking class nested in VodTrackingFragment to and from JSON through
 * Apollo's JsonReader and JsonWriter. Reading matches each incoming name against a fixed name list
 * and stores its value in a local, then builds the object once the names run out. Writing emits
 * the same nine names in list order. Both directions work inside an object that the caller opens
 * and closes, since neither method begins nor ends one.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Stateless object, so the one instance can be shared by every caller.
 */
object ProgramFragmentAdapter : Adapter<VodTrackingFragment.GallupTracking2> {
    /**
     * The when branches in fromJson map by position into this list, so reordering or inserting a
     * name must be mirrored there.
     */
    private val FIELD_NAMES = listOf(
        "type",
        "channelId",
        "title",
        "season",
        "episode",
        "programStartTime",
        "programStartDate",
        "programId",
        "trackingString"
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        VodTrackingFragment.GallupTracking2 {
        // Each local starts null, so a field missing from the JSON stays null in the result.
        var _type: String? = null
        var _channelId: String? = null
        var _title: String? = null
        var _season: String? = null
        var _episode: String? = null
        var _programStartTime: String? = null
        var _programStartDate: String? = null
        var _programId: String? = null
        var _trackingString: String? = null
        // A repeated name overwrites the earlier value; any index outside 0..8 breaks the loop,
        // which is how the end of the object is reached.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> _type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _channelId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _season = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _episode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> _programStartTime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> _programStartDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> _programId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                8 -> _trackingString = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Every property is nullable, so no missing-field check is needed before building.
        return VodTrackingFragment.GallupTracking2(
            type = _type,
            channelId = _channelId,
            title = _title,
            season = _season,
            episode = _episode,
            programStartTime = _programStartTime,
            programStartDate = _programStartDate,
            programId = _programId,
            trackingString = _trackingString
        )
    }

    /**
     * Null properties are still written as named JSON nulls, so the output always carries all nine
     * names.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VodTrackingFragment.GallupTracking2) {
        writer.name("type")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("channelId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelId)
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("season")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.season)
        writer.name("episode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.episode)
        writer.name("programStartTime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.programStartTime)
        writer.name("programStartDate")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.programStartDate)
        writer.name("programId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.programId)
        writer.name("trackingString")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.trackingString)
    }
}
