/*
 * Reads and writes VodTrackingFragment.AdobeTracking2, a flat object of seven string fields.
 * fromJson fills one local per field as selectName matches keys, then builds the result. id,
 * programTitle, title and type are required, while seriesTitle, labels and category may be null or
 * missing. toJson writes all seven keys in the order of FIELD_NAMES, null values included.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VodTrackingFragmentAdobeAdapter : Adapter<VodTrackingFragment.AdobeTracking2> {
    /**
     * This order fixes the branch indices in fromJson's when, so inserting or moving a name means
     * renumbering those branches.
     */
    private val FIELD_NAMES = listOf(
        "id",
        "programTitle",
        "title",
        "seriesTitle",
        "type",
        "labels",
        "category"
    )
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VodTrackingFragment.AdobeTracking2 {
        var _id: String? = null
        var _programTitle: String? = null
        var _title: String? = null
        var _seriesTitle: String? = null
        var _type: String? = null
        var _labels: String? = null
        var _category: String? = null
        while (true) {
            // Branches 0 to 6 match the positions in FIELD_NAMES. Required fields use
            // StringAdapter and optional ones use NullableStringAdapter.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _programTitle = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> _seriesTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _type = StringAdapter.fromJson(reader, customScalarAdapters)
                5 -> _labels = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> _category = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Each !! throws when its key never arrived. For example,
        // {"id":"1","programTitle":"p","title":"t","type":"x"} succeeds with seriesTitle, labels
        // and category null, but leaving out type fails here.
        return VodTrackingFragment.AdobeTracking2(
            id = _id!!,
            programTitle = _programTitle!!,
            title = _title!!,
            seriesTitle = _seriesTitle,
            type = _type!!,
            labels = _labels,
            category = _category
        )
    }

    /**
     * Writes required values through StringAdapter and nullable ones through
     * NullableStringAdapter, so a null optional becomes a JSON null rather than a missing key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VodTrackingFragment.AdobeTracking2) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("programTitle")
        StringAdapter.toJson(writer, customScalarAdapters, value.programTitle)
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("seriesTitle")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.seriesTitle)
        writer.name("type")
        StringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("labels")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.labels)
        writer.name("category")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.category)
    }
}
