/*
 * Lists the delivery formats a stream can have, plus Unknown.
 */
package dk.tv2.player.core.stream

enum class StreamType {
    Unknown, HLS, DASH, MP4, Velnodex
}
