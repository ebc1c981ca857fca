/*
 * Immutable audio quality record, built either from an AudioTrack or as a shared zero default.
 */
package app.player2

import tracks.AudioTrack

data class StreamAudioQuality(
    private val bitrate: Int,
    private val channels: Int,
    private val mimetype: String?,
    private val codecs: String?
) {
    fun getBitrate(): Int = this.bitrate
    fun getCodecs(): String? = this.codecs
    fun getMimetype(): String? = this.mimetype
    companion object {
        private val DEFAULT = StreamAudioQuality(0, 0, "", "")
        fun fromAudioTrack(track: AudioTrack?): StreamAudioQuality {
            // A null track gives -1 for bitrate and channels and null for both strings, unlike the
            // default's zeros and empty strings.
            val bitrate = track?.bitrate ?: -1
            val channels = track?.channels ?: -1
            val mimetype = track?.mimeType
            val codecs = track?.codecs
            return StreamAudioQuality(bitrate, channels, mimetype, codecs)
        }

        fun getDefault(): StreamAudioQuality = this.DEFAULT
    }
}
