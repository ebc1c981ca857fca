/*
 * Declares the contract for fetching playback metadata, stream lists for logged-in and free
 * access, and two ad-result variants, each as one deferred Rx result.
 */
package dk.tv2.player.ovp.playback

import app.playback.EntityPlaybackMeta
import app.playback.PlaybackMedia
import app.playback.MediaAd
import app.playback.PlaybackQueryOptions
import io.reactivex.rxjava3.core.Single

interface MediaDataSource {
  fun getEntityPlaybackMeta(options: PlaybackQueryOptions): Single<EntityPlaybackMeta>
  fun getMediaFree(options: PlaybackQueryOptions): Single<List<PlaybackMedia>>
  fun getMediaAd(options: PlaybackQueryOptions): Single<MediaAd>
  fun getMediaAdFree(options: PlaybackQueryOptions): Single<MediaAd>
  fun getMedia(options: PlaybackQueryOptions): Single<List<PlaybackMedia>>
}
