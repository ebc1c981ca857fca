/*
 * Fetches audio streams for a radio request by passing only its id to the playback repository; no
 * other field of the request is read.
 */
package dk.tv2.player.ovp.radio

import app.radio.RadioStream
import apollo.playback.PlaybackRepository
import dk.tv2.player.core.Request
import io.reactivex.rxjava3.core.Single

class RadioUseCase(private val apolloClientWrapper: PlaybackRepository) {
    fun getRadioStream(ovpVideo: Request): Single<RadioStream> =
        apolloClientWrapper.fetchAudioStreams(ovpVideo.id)
}
