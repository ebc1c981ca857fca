package app.player2

import com.branovex.android.player.models.VideoTrackQuality
import com.google.android.exoplayer2.Format

data class StreamQuality(
    private val bitrate: Int,
    private val fps: Float,
    private val droppedFrames: Int,
    private val height: Int,
    private val width: Int,
    private val bufferLength: Long,
    private val mimeType: String?,
    private val codecs: String?
) {
    fun getBitrate(): Int = this.bitrate
    fun getBufferLength(): Long = this.bufferLength
    fun getCodecs(): String? = this.codecs
    fun getDroppedFrames(): Int = this.droppedFrames
    fun getFps(): Float = this.fps
    fun getHeight(): Int = this.height
    fun getMimeType(): String? = this.mimeType
    fun getWidth(): Int = this.width

    companion object {
        /**
         * The default marks mimeType and codecs with empty strings, not null.
         */
        private val DEFAULT = StreamQuality(0, 0.0f, 0, 0, 0, 0, "", "")
        /**
         * Both helpers divide by 1000 with integer truncation, e.g. toKbps(128999) = 128 and
         * toSeconds(1999) = 1.
         */
        fun toKbps(i: Int): Int = i / 1000
        fun toSeconds(l: Long): Long = l / 1000

        /**
         * Dropped frames are always 0 here, and bufferLength comes from the caller, not from the
         * quality.
         */
        fun fromVideoTrackQuality(quality: VideoTrackQuality, bufferLength: Long): StreamQuality {
            return StreamQuality(
                bitrate = quality.e(),
                fps = quality.p(),
                droppedFrames = 0,
                height = quality.s(),
                width = quality.w(),
                bufferLength = bufferLength,
                mimeType = quality.t(),
                codecs = quality.i()
            )
        }

        /**
         * As in fromVideoTrackQuality, droppedFrames is fixed at 0 and bufferLength passes through
         * unchanged.
         */
        fun fromFormat(format: Format, bufferLength: Long): StreamQuality {
            return StreamQuality(
                bitrate = format.u,
                fps = format.G,
                droppedFrames = 0,
                height = format.F,
                width = format.E,
                bufferLength = bufferLength,
                mimeType = format.y,
                codecs = format.v
            )
        }

        fun getDefault(): StreamQuality = this.DEFAULT
    }
}
