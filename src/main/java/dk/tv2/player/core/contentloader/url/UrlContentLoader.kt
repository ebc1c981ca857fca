package dk.tv2.player.core.contentloader.url

import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.core.stream.video.VideoStream
import streamtype.StreamTypeResolver
import io.reactivex.rxjava3.core.Single
import loader.ContentLoader

class UrlContentLoader(
    private val streamTypeResolver: StreamTypeResolver = StreamTypeResolver.default,
) : ContentLoader {
    private fun isHttpUrl(id: String): Boolean = id.startsWith("http://") || id.startsWith("https://")

    /**
     * Mismatched requests fail inside the Single with WrongLoaderException instead of throwing.
     * The test matches canHandle.
     */
    private fun <T : Any> loadIfHttp(request: Request, block: (UrlRequest) -> Single<T>): Single<T> =
        if (request is UrlRequest && isHttpUrl(request.id)) block(request)
        else Single.error(WrongLoaderException(this, request))

    override fun canHandle(request: Request): Boolean =
        request is UrlRequest && isHttpUrl(request.id)

    /**
     * Ad and metadata loads for accepted requests always emit empty values.
     */
    override fun loadAd(request: Request): Single<Ad> =
        loadIfHttp(request) { Single.fromCallable { Ad.empty() } }

    override fun loadInfo(request: Request): Single<Meta> =
        loadIfHttp(request) { Single.fromCallable { Meta.empty() } }

    override fun loadVideo(request: Request): Single<List<VideoStream>> =
        loadIfHttp(request) { urlRequest ->
            Single.fromCallable {
                val id = urlRequest.id
                val save = urlRequest.startPosition
                val title = urlRequest.title()
                val description = urlRequest.description()
                val streamType = streamTypeResolver.resolve(urlRequest)
                // Always exactly one stream, resuming at the request's startPosition.
                listOf(
                    VideoStream(
                        id = id,
                        save = save,
                        title = title,
                        description = description,
                        streamType = streamType,
                    ),
                )
            }
        }
}
