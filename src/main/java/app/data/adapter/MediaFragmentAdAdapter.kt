/*
 * Reads and writes the ad block of a media fragment as JSON: ppid, url and vendor, all optional.
 * It neither opens nor closes the JSON object itself, so the caller must wrap it, as Apollo's
 * obj() does.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import app.graphql.adapter.AdVendorAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import dk.tv2.player.mobile.type.AdVendor

object MediaFragmentAdAdapter : Adapter<MediaFragment.Ad> {
    override fun fromJson(
        reader: com.apollographql.apollo3.api.json.JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Ad {
        var ppid: String? = null
        var url: String? = null
        var vendor: AdVendor? = null

        // Each listed name that is read fills its variable. Any other result from selectName ends
        // the loop, and fields never seen stay null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> ppid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> vendor = AdVendorAdapter.nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return MediaFragment.Ad(
            ppid = ppid,
            url = url,
            vendor = vendor
        )
    }

    override fun toJson(
        writer: com.apollographql.apollo3.api.json.JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.Ad
    ) {
        // All three names are written every time, with JSON null for an absent value.
        writer.name("ppid")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.ppid)
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("vendor")
        AdVendorAdapter.nullable().toJson(writer, customScalarAdapters, value.vendor)
    }

    /**
     * The indexes of this list are the branch numbers in fromJson, so reordering the list means
     * renumbering those branches.
     */
    private val RESPONSE_NAMES =
        listOf(
            "ppid",
            "url",
            "vendor"
        )
}
