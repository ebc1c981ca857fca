/*
 * A base class for a player adapter. The buffer and playback-time queries return 0.0 and
 * setBufferTarget does nothing unless a subclass overrides them. The player error, track switch,
 * frame drop and state change events are forwarded to a QosInterfaceBaseBridge created for each
 * instance.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.jericho.bridge.QosInterfaceBaseBridge

abstract class LumenPlayerInteractorBase : LumenQosInterface, LumenMediaInterface {

    internal val bridge: QosInterfaceBaseBridge = QosInterfaceBaseBridge()

    override fun bufferHealth(): Double {
        return 0.0
    }

    override fun setBufferTarget(targetS: Double) {}

    override fun bufferTarget(): Double {
        return 0.0
    }

    override fun playerError() {
        bridge.playerError()
    }

    override fun playerTrackSwitch() {
        bridge.playerTrackSwitch()
    }

    override fun playerFrameDrop() {
        bridge.playerFrameDrop()
    }

    override fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState) {
        bridge.playerStateChange(videoPlaybackState)
    }

    override fun playbackTime(): Double {
        return 0.0
    }

}
