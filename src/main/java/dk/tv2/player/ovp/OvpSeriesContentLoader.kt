/*
 * Loads content for OVP requests whose id the identifier marks as a series. Every load goes
 * through verify, which turns any other request into an error stream. Ads and video are resolved
 * for the series' first episode: the episode list is fetched, and the request is repeated with
 * that episode's guid. Info is fetched for the series request itself, after device activation
 * completes.
 */
package dk.tv2.player.ovp

import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.ContentLoader
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.core.stream.video.VideoSource
import dk.tv2.player.ovp.ad.AdUseCase
import dk.tv2.player.ovp.contentinfo.ContentInfoUseCase
import dk.tv2.player.ovp.device.ActivateDeviceUseCase
import dk.tv2.player.ovp.episodes.EpisodesUseCase
import dk.tv2.player.ovp.video.VideoUseCase
import io.reactivex.Observable

class OvpSeriesContentLoader(
    private val contentInfoUseCase: ContentInfoUseCase,
    private val episodesUseCase: EpisodesUseCase,
    private val deviceUseCase: ActivateDeviceUseCase,
    private val videoUseCase: VideoUseCase,
    private val adUseCase: AdUseCase,
    private val identifier: SeriesIdentifier = SeriesIdentifier
) : ContentLoader {

    /**
     * Delegates the series check to the injected identifier, which defaults to the
     * SeriesIdentifier object.
     */
    private fun isGuidValid(request: OvpRequest) = identifier.isSeries(request)

    // Runs the load only for series OVP requests; anything else emits WrongLoaderException.
    private fun <T> verify(
        request: Request,
        load: (OvpRequest) -> Observable<T>
    ): Observable<T> =
        when (request) {
            is OvpRequest ->
                if (isGuidValid(request)) {
                    load(request)
                } else {
                    // The rejection is emitted through the stream rather than thrown, so callers
                    // receive it in onError.
                    Observable.error(WrongLoaderException(this, request))
                }
            else -> Observable.error(WrongLoaderException(this, request))
        }

    /**
     * Uses the same test as verify, so a request this returns true for never gets
     * WrongLoaderException from the load methods.
     */
    override fun canHandle(request: Request) = request is OvpRequest && isGuidValid(request)

    /**
     * Takes the first episode of the list. An empty list makes first() throw, and map turns that
     * into a stream error.
     */
    override fun loadAd(request: Request): Observable<Ad> =
        verify(request) { ovp ->
            episodesUseCase.getSeriesEpisodes(ovp.id)
                .map { it.first() }
                .flatMap {
                    // The new OvpRequest is built from nothing but the episode's guid.
                    adUseCase.getAd(OvpRequest(it.common.guid))
                }
        }

    /**
     * andThen subscribes to the info request only after activation completes, so an activation
     * error skips it.
     */
    override fun loadInfo(request: Request): Observable<Meta> =
        verify(request) { ovp ->
            deviceUseCase.activateDevice()
                .andThen(contentInfoUseCase.getContentInfo(ovp))
        }

    /**
     * Uses the same first-episode lookup as loadAd, but resolves the episode's video source.
     */
    override fun loadVideo(request: Request): Observable<VideoSource> =
        verify(request) { ovp ->
            episodesUseCase.getSeriesEpisodes(ovp.id)
                .map { it.first() }
                .flatMap {
                    videoUseCase.getVideo(OvpRequest(it.common.guid))
                }
        }
}
