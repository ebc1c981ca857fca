/*
 * Describes one broadcast for Gson: title, optional artwork and a list of streams, each with a
 * format, a URL and an optional token and license URL.
 */
package dk.tv2.tv2playtv.recovery.data.model

import com.google.gson.annotations.SerializedName

data class RecoveryBroadcast(
        val guid: String,
        val title: String,
        val presentationArt: RecoveryArt?,
        val streams: List<RecoveryStream>,
) {
    data class RecoveryArt(
            val url: String?,
    )

    data class RecoveryStream(
            val format: String,
            val url: String,
            val token: String? = null,
            @SerializedName("license_url")
            val licenseUrl: String? = null,
    )

    companion object {
        /**
         * Placeholder with no streams; its art object exists but holds a null URL.
         */
        val EMPTY = RecoveryBroadcast(
                guid = "",
                title = "",
                presentationArt = RecoveryArt(url = null),
                streams = emptyList(),
        )
    }
}
