/*
 * Defines the contract that the chain and its members share. A controller says whether it accepts
 * a stream, loads it with metadata and an ad request, reports progress to listeners, and receives
 * playback controls.
 */
package app.stream

import ads.AdStreamRequest
import dk.tv2.player.core.controls.PlaybackControls
import dk.tv2.player.core.meta.Meta

interface StreamController : PlaybackControls.ControlsListener {

    fun close()
    /**
     * Callers without ads can omit request, which defaults to AdStreamRequest.EMPTY.
     */
    fun load(stream: AdInfo, meta: Meta, request: AdStreamRequest = AdStreamRequest.EMPTY)
    fun removeListener(listener: Listener)
    fun addListener(listener: Listener)
    fun accepts(stream: AdInfo): Boolean

    interface Listener {
        fun onStreamSelected(stream: AdInfo)
        fun onStreamEnded()
        fun onAdsFinished()
        fun onStreamStarted(stream: AdInfo)
        fun onStreamError(error: Throwable)
    }
}
