/*
 * Groups playback medias with ad url, ppid, vendor and segmentation strings.
 */
package app.playback

data class MediaAd(
    val medias: List<PlaybackMedia>,
    val url: String,
    val ppid: String,
    val vendor: String,
    val segmentation: String
) {

    companion object {
        /**
         * Shared value with no medias and every string empty.
         */
        val EMPTY = MediaAd(
            emptyList(),
            "",
            "",
            "",
            ""
        )
    }
}
