/*
 * Reads and writes the licence fields inside an object the caller has opened. fromJson collects
 * url, drm and token by their index in RESPONSE_NAMES, and builds the result once selectName
 * returns anything outside 0 to 2. toJson writes the same three keys in the same order, with drm
 * going through DrmAdapter.
 */
package app.data.adapter

import app.graphql.adapter.DrmAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.player.mobile.type.Drm

/**
 * Reads and writes MediaFragment.DrmLicense: the licence server url, the DRM system and the token.
 */
object DrmSourceAdapter : Adapter<MediaFragment.DrmLicense> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MediaFragment.DrmLicense {
        var url: String? = null
        var drm: Drm? = null
        var token: String? = null
        while (true) {
            // Each index is the key's position in RESPONSE_NAMES, so reordering that list means
            // changing these branches. All three fields are required, and any key that never
            // appeared makes its !! throw a NullPointerException.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> drm = DrmAdapter.fromJson(reader, customScalarAdapters)
                2 -> token = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> return MediaFragment.DrmLicense(url = url!!, drm = drm!!, token = token!!)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MediaFragment.DrmLicense
    ) {
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("drm")
        DrmAdapter.toJson(writer, customScalarAdapters, value.drm)
        writer.name("token")
        StringAdapter.toJson(writer, customScalarAdapters, value.token)
    }

    private val RESPONSE_NAMES = listOf("url", "drm", "token")
}
