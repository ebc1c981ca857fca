/*
 * Every event method forwards to the one QosEngine created with the bridge, and getQosEngine hands
 * out that same engine, so all callers share its state.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenVideoPlaybackState

/** Hands the player's quality-of-service events on to the engine's QosEngine. */
internal class QosInterfaceBaseBridge {
    private val qosEngine = QosEngine()

    fun getQosEngine(): QosEngine = qosEngine

    fun playerError() = qosEngine.playerError()

    fun playerTrackSwitch() = qosEngine.playerTrackSwitch()

    fun playerFrameDrop() = qosEngine.playerFrameDrop()

    /**
     * The engine receives the state's name as a string, for example "BUFFERING", not the enum.
     */
    fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState) =
        qosEngine.playerStateChange(videoPlaybackState.name)
}
