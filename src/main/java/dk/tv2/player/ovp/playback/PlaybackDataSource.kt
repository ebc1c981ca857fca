/*
 * Declares the playback queries the OVP player uses, each keyed by PlaybackOptions and returned as
 * an RxJava Observable. They cover entity metadata, ad info, playback info and progress, and the
 * ad and info queries each have a Free variant.
 */
package dk.tv2.player.ovp.playback

import dk.tv2.player.core.apollo.data.playback.AdInfo
import dk.tv2.player.core.apollo.data.playback.EntityPlaybackMeta
import dk.tv2.player.core.apollo.data.playback.PlaybackInfo
import dk.tv2.player.core.apollo.data.playback.PlaybackOptions
import dk.tv2.player.core.apollo.data.playback.PlaybackProgress
import io.reactivex.Observable

interface PlaybackDataSource {

    fun getEntityPlaybackMeta(playbackOptions: PlaybackOptions): Observable<EntityPlaybackMeta>

    fun getPlaybackAd(playbackOptions: PlaybackOptions): Observable<AdInfo>

    fun getPlaybackAdFree(playbackOptions: PlaybackOptions): Observable<AdInfo>

    fun getPlaybackInfo(playbackOptions: PlaybackOptions): Observable<PlaybackInfo>

    fun getPlaybackInfoFree(playbackOptions: PlaybackOptions): Observable<PlaybackInfo>

    fun getPlaybackProgress(playbackOptions: PlaybackOptions): Observable<PlaybackProgress>

}
