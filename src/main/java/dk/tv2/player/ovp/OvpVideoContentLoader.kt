/*
 * Serves ad, info, video and radio loads for OVP requests, passing each one to its use case after
 * verify has checked the request. A request is accepted only when it is an OvpRequest whose id
 * SeriesIdentifier does not mark as a series. Any other request gives a failed Single carrying
 * WrongLoaderException; nothing is thrown. canHandle applies the same test, so a caller can pick a
 * loader before loading.
 */
package dk.tv2.player.ovp

import io.reactivex.rxjava3.core.Single
import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.ContentLoader
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream
import dk.tv2.player.ovp.ad.MediaAdUseCase
import dk.tv2.player.ovp.contentinfo.ContentInfoUseCase
import dk.tv2.player.ovp.radio.RadioUseCase
import dk.tv2.player.ovp.video.VideoUseCase
import media.ad.MediaAdStream
import app.radio.RadioStream

class OvpVideoContentLoader(
    private val contentInfoUseCase: ContentInfoUseCase,
    private val videoUseCase: VideoUseCase,
    private val mediaAdUseCase: MediaAdUseCase,
    private val radioUseCase: RadioUseCase,
    private val identifier: SeriesIdentifier = SeriesIdentifier
) : ContentLoader {

    private fun isGuidValid(request: OvpRequest): Boolean {
        return !identifier.isSeries(request)
    }

    /**
     * The content lambda runs only after the type check, so its cast to OvpRequest cannot fail.
     */
    private fun <T : Any> verify(request: Request, content: (Request) -> Single<T>): Single<T> {
        return if (request is OvpRequest && isGuidValid(request)) {
            content.invoke(request)
        } else {
            Single.error(WrongLoaderException(this, request))
        }
    }

    override fun canHandle(request: Request) = request is OvpRequest && isGuidValid(request)

    override fun loadAd(request: Request): Single<MediaAdStream> {
        // Ad errors become an empty MediaAdStream, so a failed ad lookup still emits a value;
        // info, video and radio errors still reach the subscriber.
        return verify(request, { ovpVideo ->
            mediaAdUseCase.getMediaAd(ovpVideo as OvpRequest)
                .onErrorReturn { MediaAdStream.empty() }
        })
    }

    override fun loadInfo(request: Request): Single<Meta> {
        return verify(request, { ovpVideo -> contentInfoUseCase.getContentInfo(ovpVideo as OvpRequest) })
    }

    override fun loadVideo(request: Request): Single<List<VideoStream>> {
        return verify(request, { ovpVideo -> videoUseCase.getVideo(ovpVideo as OvpRequest) })
    }

    fun loadRadio(request: Request): Single<RadioStream> {
        return verify(request, { ovpRequest -> radioUseCase.getRadioStream(ovpRequest as OvpRequest) })
    }
}
