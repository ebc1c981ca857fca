/*
 * Reads and writes one entry of the streams list as a MediaFragment.Stream. The url is a plain
 * string and format goes through FormatAdapter. The fields capabilities, drmLicense and ad are
 * nested objects passed to CapabilityAdapter, DrmSourceAdapter and MediaFragmentAdAdapter, each
 * wrapped with obj() so those adapters deal only with the fields.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter.FormatAdapter
import dk.tv2.player.mobile.type.Format

object StreamSourceAdapter : Adapter<MediaFragment.Stream> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Stream {
        // A key absent from the entry leaves its variable null; capabilities is the one field that
        // must be present, because the returned Stream applies !! to it.
        var url: String? = null
        var format: Format? = null
        var capabilities: List<MediaFragment.Capability?>? = null

        var drmLicense: MediaFragment.DrmLicense? = null
        var ad: MediaFragment.Ad? = null
        while (true) {
            // Indexes 0–4 follow RESPONSE_NAMES; any other selectName result leaves the loop
            // through the return in else.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The nullable() wrapper turns a JSON null into format = null without calling
                // FormatAdapter.
                1 -> format = FormatAdapter.nullable().fromJson(reader, customScalarAdapters)
                // As with streams in PlaybackOptionsAdapter, entries may be null but the list
                // value itself is not wrapped in nullable().
                2 -> capabilities = CapabilityAdapter.obj().nullable().list()
                    .fromJson(reader, customScalarAdapters)

                3 -> drmLicense = DrmSourceAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                4 -> ad = MediaFragmentAdAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> return MediaFragment.Stream(
                    url = url,
                    format = format,
                    capabilities = capabilities!!,
                    drmLicense = drmLicense,
                    ad = ad
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.Stream
    ) {
        // Fields are written in RESPONSE_NAMES order, nulls included.
        writer.name("url")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("format")
        FormatAdapter.nullable().toJson(writer, customScalarAdapters, value.format)
        writer.name("capabilities")
        CapabilityAdapter.obj().nullable().list()
            .toJson(writer, customScalarAdapters, value.capabilities)
        writer.name("drmLicense")
        DrmSourceAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.drmLicense)
        writer.name("ad")
        MediaFragmentAdAdapter.obj().nullable()
            .toJson(writer, customScalarAdapters, value.ad)
    }

    /**
     * This order must stay in step with the when indexes in fromJson.
     */
    private val RESPONSE_NAMES = listOf("url", "format", "capabilities", "drmLicense", "ad")
}
