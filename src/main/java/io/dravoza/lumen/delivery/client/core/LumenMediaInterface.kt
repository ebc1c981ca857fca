/*
 * Buffer and playback-time queries, plus a setter for the buffer target.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenMediaInterface {
    fun bufferHealth(): Double
    fun bufferTarget(): Double
    fun setBufferTarget(bufferTarget: Double)
    fun playbackTime(): Double
}
