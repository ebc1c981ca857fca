/*
 * Serves requests whose id is an http or https URL by turning the id itself into one playable
 * stream, with empty ad and metadata results. Each load first checks the request type and scheme.
 * A mismatch produces a failed Single with WrongLoaderException instead of a throw.
 */
package dk.tv2.player.core.contentloader.url

import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.meta.Meta
import ads.AdStreamRequest
import dk.tv2.player.core.stream.video.VideoStream
import app.stream.StreamTypeResolver
import io.reactivex.rxjava3.core.Single
import dk.tv2.player.core.contentloader.ContentLoader

class UrlContentLoader(
    private val streamTypeResolver: StreamTypeResolver = StreamTypeResolver,
) : ContentLoader {
    private fun isHttpUrl(id: String): Boolean = id.startsWith("http://") || id.startsWith("https://")

    private fun <T : Any> loadIfHttp(request: Request, block: (UrlRequest) -> Single<T>): Single<T> =
        if (request is UrlRequest && isHttpUrl(request.id)) block(request)
        else Single.error(WrongLoaderException(this, request))

    override fun canHandle(request: Request): Boolean =
        request is UrlRequest && isHttpUrl(request.id)

    /**
     * A bare URL carries no ad data, so this answers with the empty request instead of failing.
     */
    override fun loadAd(request: Request): Single<AdStreamRequest> =
        loadIfHttp(request) { Single.fromCallable { AdStreamRequest.EMPTY } }

    override fun loadInfo(request: Request): Single<Meta> =
        loadIfHttp(request) { Single.fromCallable { Meta.empty } }

    override fun loadVideo(request: Request): Single<List<VideoStream>> =
        loadIfHttp(request) { urlRequest ->
            Single.fromCallable {
                val id = urlRequest.id
                val save = urlRequest.startPosition
                // Type resolution runs only on subscription, inside fromCallable, so anything it
                // throws reaches subscribers as an error.
                val streamType = streamTypeResolver.resolveType(urlRequest)
                listOf(
                    VideoStream(
                        url = id,
                        drmToken = urlRequest.drmToken,
                        licenseUrl = urlRequest.licenseUrl,
                        positionMs = save,
                        type = streamType,
                    ),
                )
            }
        }
}
