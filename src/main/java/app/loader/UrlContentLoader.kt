package app.loader

import reactive.Single
import contentloader.ContentLoader
import ads.AdStreamRequest
import app.stream.StreamTypeResolver
import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.main.WrongLoaderException
import dk.tv2.player.core.contentloader.url.UrlRequest
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream

class UrlContentLoader(
    private val streamTypeResolver: StreamTypeResolver = StreamTypeResolver
) : ContentLoader {

    override fun canHandle(request: Request): Boolean =
        request is UrlRequest && request.id.isHttpUrl()

    override fun loadVideo(request: Request): Single<List<VideoStream>> =
        request.withUrlRequest { video ->
            Single.fromCallable {
                // fromCallable defers building the stream, including the resolver call, until
                // subscription.
                listOf(
                    VideoStream(
                        video.id,
                        drmToken = video.drmToken,
                        licenseUrl = video.licenseUrl,
                        startPosition = video.startPosition,
                        streamType = streamTypeResolver.resolveType(video)
                    )
                )
            }
        }

    override fun loadInfo(request: Request): Single<Meta> =
        request.withUrlRequest {
            Single.fromCallable { Meta.EMPTY }
        }

    override fun loadAd(request: Request): Single<AdStreamRequest> =
        request.withUrlRequest {
            Single.fromCallable { AdStreamRequest.EMPTY }
        }

    private fun String.isHttpUrl(): Boolean =
        startsWith("http://") || startsWith("https://")

    private fun <T> Request.withUrlRequest(
        action: (UrlRequest) -> Single<T>
    ): Single<T> = if (this is UrlRequest && id.isHttpUrl()) {
        action(this)
    } else {
        Single.error(WrongLoaderException(this@UrlContentLoader, this))
    }
}
