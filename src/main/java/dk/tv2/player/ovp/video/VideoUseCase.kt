/*
 * Turns a video request into playable streams. It checks whether the stored credentials are
 * non-empty and uses that to choose the logged-in or the free media query. Each returned media
 * becomes a stream that starts at the request's position. Queries ask only for DASH. The whole
 * chain is wrapped by retryWith with a token refresh as its action, and an empty result ends in
 * PlaybackInfoMissingException.
 */
package dk.tv2.player.ovp.video

import app.playback.PlaybackMedia
import app.playback.PlaybackQueryOptions
import auth2.UserCredentialsProvider
import auth2.isEmpty
import apollo.mapping.toStreamItem
import dk.tv2.player.core.apollo.data.playback.PlaybackFormat
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.core.stream.video.VideoStream
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.extension.retryWith
import dk.tv2.player.ovp.playback.MediaDataSource
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VideoUseCase(
  private val refreshTokenUseCase: RefreshTokenUseCase,
  private val mediaDataSource: MediaDataSource,
  private val userCredentialsProvider: UserCredentialsProvider
) {
  private val disposables: CompositeDisposable = CompositeDisposable()

  private fun getMedia(guid: String): Single<List<PlaybackMedia>> {
    return userCredentialsProvider.getCredentials()
      .map { userCredentials -> userCredentials.isEmpty().not() } // Return isLoggedIn
      .map { isLoggedIn -> Pair(isLoggedIn, getOptions(guid)) }
      .flatMap {
        when (it.first) {
          true -> mediaDataSource.getMedia(it.second)
          false -> mediaDataSource.getMediaFree(it.second)
        }
      }
      .retryWith { refreshTokenUseCase.refresh() }
  }

  /**
   * Sets only the guid and a single format, the DASH mime type; any other PlaybackQueryOptions
   * fields keep their defaults.
   */
  private fun getOptions(guid: String) = PlaybackQueryOptions(
    guid = guid,
    formats = listOf(PlaybackFormat.DASH.mimeType),
  )

  fun getVideo(ovpRequest: OvpRequest): Single<List<VideoStream>> {
    // Nothing in this class adds to this composite, and the returned Single isn't tracked here, so
    // disposing the request is up to the subscriber.
    disposables.clear()

    return getMedia(ovpRequest.id)
      .map { medias -> medias.map { media -> media.toStreamItem(ovpRequest.startPosition) } }
      // An answer without any stream carries no playback info.
      .map { streams -> streams.ifEmpty { throw PlaybackInfoMissingException() } }
  }
}
