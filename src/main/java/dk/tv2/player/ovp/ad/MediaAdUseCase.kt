/*
 * Fetches the ad stream for a media id in DASH format, choosing the authorized or the free data
 * source call depending on whether the user has credentials. The chosen call is passed to
 * retryWith with the token refresh. It is then mapped to a playback asset at the request's start
 * position. A missing playback info error becomes an empty ad stream, while all other errors pass
 * through.
 */
package dk.tv2.player.ovp.ad

import app.playback.PlaybackQueryOptions
import apollo.mapping.toPlaybackAsset
import auth2.UserCredentialsProvider
import auth2.isEmpty
import dk.tv2.player.core.apollo.data.playback.PlaybackFormat
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.extension.retryWith
import dk.tv2.player.ovp.playback.MediaDataSource
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import io.reactivex.rxjava3.core.Single
import media.ad.MediaAdStream

class MediaAdUseCase(
    private val mediaDataSource: MediaDataSource,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val userCredentialsProvider: UserCredentialsProvider
) {

    /**
     * The user counts as authorized when the credentials are not empty, and this lookup finishes
     * before any data source call is made.
     */
    fun getMediaAd(ovpRequest: OvpRequest): Single<MediaAdStream> =
        userCredentialsProvider.getCredentials().flatMap { userCredentials ->
            getMediaAd(
                !userCredentials.isEmpty(),
                ovpRequest
            )
        }

    private fun getMediaAd(
        authorized: Boolean,
        ovpRequest: OvpRequest
    ): Single<MediaAdStream> {
        return mediaDataSource
            .run {
                // Both branches build the same query options from the request id, so the two calls
                // differ only in which data source method is used.
                if (authorized) {
                    getMediaAd(getOptions(ovpRequest.id))
                } else {
                    getMediaAdFree(getOptions(ovpRequest.id))
                }
            }
            .retryWith(refreshTokenUseCase::refresh)
            .map { it.toPlaybackAsset(ovpRequest.startPosition) }
            .ignoreMissingInfoError()
    }

    private fun getOptions(guid: String) =
        PlaybackQueryOptions(guid = guid, formats = listOf(PlaybackFormat.DASH.mimeType))

    // A missing playback info is not an error here: emit an empty ad instead.
    private fun Single<MediaAdStream>.ignoreMissingInfoError(): Single<MediaAdStream> =
        this.onErrorResumeNext {
            // Any other error, including one still left after retryWith, fails the returned Single
            // unchanged.
            when (it) {
                is PlaybackInfoMissingException -> Single.just(MediaAdStream.empty())
                else -> Single.error(it)
            }
        }
}
