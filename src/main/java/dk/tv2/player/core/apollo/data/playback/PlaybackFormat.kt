/*
 * Lists the playback formats a stream can be requested in, each paired with its media MIME type.
 */
package dk.tv2.player.core.apollo.data.playback

enum class PlaybackFormat(val mimeType: String) {
    HLS("application/x-mpegURL"),
    SMOOTH("application/ism+xml"),
    WIDEVINE("video/x-widevine"),
    DASH("application/dash+xml"),
    WINDOW_MEDIA_VIDEO("video/x-ms-asf"),
    MPEG4("video/mp4")
}
