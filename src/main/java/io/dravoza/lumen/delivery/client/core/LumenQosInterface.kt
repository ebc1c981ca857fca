package io.dravoza.lumen.delivery.client.core

/** Player events the delivery client uses to judge the quality of service. */
interface LumenQosInterface {
    fun playerError()
    fun playerTrackSwitch()
    fun playerFrameDrop()
    fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState)
}
