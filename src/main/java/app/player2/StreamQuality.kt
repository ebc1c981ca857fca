/*
 * Immutable snapshot of video quality, built from either a VideoTrackQuality or an ExoPlayer
 * Format, plus a shared zero default and divide-by-1000 helpers.
 */
package app.player2

import com.branovex.android.player.models.VideoTrackQuality
import com.google.android.exoplayer2.Format

data class StreamQuality(
    val bitrate: Int,
    val fps: Float,
    val droppedFrames: Int,
    val height: Int,
    val width: Int,
    val bufferLength: Long,
    val mimeType: String?,
    val codecs: String?
) {
    companion object {
        private val DEFAULT = StreamQuality(0, 0.0f, 0, 0, 0, 0, "", "")
        /**
         * Integer division truncates: 2,999 becomes 2, and negative values round toward zero.
         */
        fun toKbps(i: Int): Int = i / 1000
        fun toSeconds(l: Long): Long = l / 1000

        /**
         * droppedFrames is always 0 here, and bufferLength comes from the argument, not from the
         * quality.
         */
        fun fromVideoTrackQuality(quality: VideoTrackQuality, bufferLength: Long): StreamQuality {
            return StreamQuality(
                bitrate = quality.getBitrate(),
                fps = quality.getFrameRate(),
                droppedFrames = 0,
                height = quality.getHeight(),
                width = quality.getWidth(),
                bufferLength = bufferLength,
                mimeType = quality.getMimeType(),
                codecs = quality.getCodecs()
            )
        }

        /**
         * Format fields are copied as they are, so any unset Format value reaches bitrate, fps,
         * height or width unchanged.
         */
        fun fromFormat(format: Format, bufferLength: Long): StreamQuality {
            return StreamQuality(
                bitrate = format.bitrate,
                fps = format.frameRate,
                droppedFrames = 0,
                height = format.height,
                width = format.width,
                bufferLength = bufferLength,
                mimeType = format.sampleMimeType,
                codecs = format.codecs
            )
        }

        fun getDefault(): StreamQuality = this.DEFAULT
    }
}
