/*
 * Loads the video, ad and metadata for a DAI request, each as an Observable. Every load goes
 * through dispatch, which runs its block with the request as a DaiRequest receiver. Any other
 * request type gets a WrongLoaderException as an Observable error instead of a throw, and
 * canHandle makes the same type check up front. The request id serves as the video source, as the
 * metadata id, and as the input from which the parser derives the ad URL and stream id.
 */
package dk.tv2.player.core.contentloader.dai

import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.loader.ContentLoader
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.core.stream.ad.Vendor
import dk.tv2.player.core.stream.video.VideoSource
import io.reactivex.Observable

/**
 * ContentLoader implementation handling [DaiRequest].
 *
 * @see DaiRequest
 */
class DaiContentLoader(private val parser: DaiParser = DaiParser.DEFAULT) : ContentLoader {

    override fun loadVideo(request: Request) =
        dispatch(request) { Observable.fromCallable { VideoSource(request.id) } }

    override fun loadAd(request: Request) =
        dispatch(request) {
            // The parsing runs inside fromCallable, so a parser exception reaches subscribers as
            // onError rather than being thrown when loadAd is called.
            Observable.fromCallable {
                Ad(
                    url = parser.parseUrl(request.id),
                    vendor = Vendor.Dai,
                    drmToken = drmToken,
                    drmUrl = drmUrl,
                    streamId = parser.parseStreamId(request.id)
                )
            }
        }

    override fun loadInfo(request: Request) =
        dispatch(request) { Observable.just(Meta.empty().copy(id = request.id)) }

    override fun canHandle(request: Request) = request is DaiRequest

    private fun <T> dispatch(request: Request, block: (DaiRequest.() -> Observable<T>)) = when (request) {
        is DaiRequest -> block(request)
        else -> Observable.error(WrongLoaderException(this, request))
    }
}
