/*
 * Converts the ad object of a PlayMediaAdQuery response between JSON and PlayMediaAdQuery.Ad,
 * which has four optional fields: three plain strings and a vendor value encoded by
 * AdVendorAdapter. fromJson picks each key by name, so the order of keys in the JSON does not
 * matter, and toJson writes them back in a fixed order.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.epg.query.PlayMediaAdQuery
import app.graphql.adapter.AdVendorAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import dk.tv2.player.mobile.type.AdVendor

@Suppress("RemoveRedundantBackticks")
object AdInfoAdapter : Adapter<PlayMediaAdQuery.Ad> {
    /**
     * The order of this list matters: selectName returns a position in it, so the branches 0 to 3
     * in fromJson must line up with these names.
     */
    private val FIELD_NAMES = listOf("url", "ppid", "vendor", "segmentation")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayMediaAdQuery.Ad {
        var url: String? = null
        var ppid: String? = null
        var vendor: AdVendor? = null
        var segmentation: String? = null
        // The loop runs until selectName gives anything other than 0–3. A key absent from the
        // input leaves its variable null, and a repeated key keeps its last value.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> ppid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> vendor = AdVendorAdapter.nullable().fromJson(reader, customScalarAdapters)
                3 -> segmentation = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return PlayMediaAdQuery.Ad(url, ppid, vendor, segmentation)
    }

    /**
     * All four names are written even when a value is null, so a null field comes out as JSON null
     * instead of being left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayMediaAdQuery.Ad) {
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("ppid")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.ppid)
        writer.name("vendor")
        AdVendorAdapter.nullable().toJson(writer, customScalarAdapters, value.vendor)
        writer.name("segmentation")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.segmentation)
    }
}
