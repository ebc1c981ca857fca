/*
 * Fetches the ad for an OVP stream and chooses between two playback queries by the user's
 * authorization state. Both queries ask only for DASH, retry through the token refresh, and map
 * the result to an Ad. A PlaybackInfoMissingException becomes an empty Ad rather than an error.
 */
package dk.tv2.player.ovp.ad

import dk.tv2.player.core.apollo.data.playback.PlaybackFormat
import dk.tv2.player.core.apollo.data.playback.PlaybackOptions
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.core.user.UserDataManager
import dk.tv2.player.core.user.isAuthorized
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.extension.retryWith
import dk.tv2.player.ovp.extension.toAd
import dk.tv2.player.ovp.playback.PlaybackDataSource
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import io.reactivex.Observable

class AdUseCase(
    private val playbackDataSource: PlaybackDataSource,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val userDataManager: UserDataManager
) {

    private fun getOptions(id: String) =
        PlaybackOptions(
            streamId = id,
            formats = listOf(PlaybackFormat.DASH.apolloEnum()),
        )

    /**
     * Only missing playback info is downgraded to Ad.empty(); every other error still propagates.
     */
    private fun ignoreMissingInfoError(observable: Observable<Ad>) =
        observable.onErrorResumeNext { error ->
            when (error) {
                is PlaybackInfoMissingException -> Observable.just(Ad.empty())
                else -> Observable.error(error)
            }
        }

    /**
     * Passes the negation of isAuthorized, so an unauthorized user gets getPlaybackAd and an
     * authorized user gets getPlaybackAdFree.
     */
    fun getAd(ovpRequest: OvpRequest) =
        getAd(!userDataManager.userData().isAuthorized(), ovpRequest)

    private fun getAd(authorized: Boolean, request: OvpRequest): Observable<Ad> =
        playbackDataSource
            .let {
                if (authorized)
                    it.getPlaybackAd(getOptions(request.id))
                else
                    it.getPlaybackAdFree(getOptions(request.id))
            }
            .retryWith(refreshTokenUseCase::refresh)
            .map { it.toAd() }
            .let(::ignoreMissingInfoError)
}
