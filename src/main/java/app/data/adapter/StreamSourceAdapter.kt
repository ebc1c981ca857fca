package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter.FormatAdapter
import dk.tv2.player.mobile.type.Format

/**
 * Maps one entry of the streams list. Only capabilities is required; every other field may be
 * absent or null.
 */
object StreamSourceAdapter : Adapter<MediaFragment.Stream> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.Stream {
        var url: String? = null
        var format: Format? = null
        var capabilities: List<Capability?>? = null

        var drmLicense: MediaFragment.DrmLicense? = null
        var ad: MediaFragment.Ad? = null
        while (true) {
            // Branch indexes follow RESPONSE_NAMES order, so reordering that list without these
            // branches puts values into the wrong fields. A key seen twice keeps its last value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // FormatAdapter is wrapped in nullable, so a JSON null maps to a null format.
                1 -> format = Adapters.nullable(FormatAdapter).fromJson(reader, customScalarAdapters)
                // A missing "capabilities" key leaves null, and the !! in the else branch then
                // throws. A JSON null fails inside Adapters.list itself.
                2 -> capabilities = Adapters.list(Adapters.nullable(Adapters.obj(CapabilityAdapter)))
                    .fromJson(reader, customScalarAdapters)

                3 -> drmLicense = Adapters.nullable(Adapters.obj(DrmSourceAdapter))
                    .fromJson(reader, customScalarAdapters)

                4 -> ad = Adapters.nullable(Adapters.obj(AdAdapter2))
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
        writer.name("url")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("format")
        Adapters.nullable(FormatAdapter).toJson(writer, customScalarAdapters, value.format)
        writer.name("capabilities")
        Adapters.list(Adapters.nullable(Adapters.obj(CapabilityAdapter)))
            .toJson(writer, customScalarAdapters, value.capabilities)
        writer.name("drmLicense")
        Adapters.nullable(Adapters.obj(DrmSourceAdapter))
            .toJson(writer, customScalarAdapters, value.drmLicense)
        writer.name("ad")
        Adapters.nullable(Adapters.obj(AdAdapter2))
            .toJson(writer, customScalarAdapters, value.ad)
    }

    private val RESPONSE_NAMES = listOf("url", "format", "capabilities", "drmLicense", "ad")
}
