/*
 * Delegates each content request to the first loader in its list that accepts it, so list order
 * decides which loader wins when several match. Every load call repeats the lookup. A request no
 * loader accepts yields a failed Single carrying NoLoaderException rather than a thrown exception.
 */
package dk.tv2.player.core.contentloader.main

import dk.tv2.player.core.Request
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.core.stream.video.VideoStream
import io.reactivex.rxjava3.core.Single
import loader.ContentLoader
import defaults.DefaultContentLoaders

class MainContentLoader(
    private val loaders: List<ContentLoader> = DefaultContentLoaders.loaders(),
) : ContentLoader {
    private fun findLoader(request: Request): ContentLoader? = loaders.firstOrNull { it.canHandle(request) }

    /**
     * A null from the block means no loader matched; it becomes an error emission so callers see
     * it on the error path.
     */
    private fun <T : Any> loadOrFail(request: Request, block: (Request) -> Single<T>?): Single<T> =
        block(request) ?: Single.error(NoLoaderException(request))

    override fun canHandle(request: Request): Boolean = loaders.any { it.canHandle(request) }

    override fun loadAd(request: Request): Single<Ad> =
        loadOrFail(request) { findLoader(request)?.loadAd(request) }

    override fun loadInfo(request: Request): Single<Meta> =
        loadOrFail(request) { findLoader(request)?.loadInfo(request) }

    override fun loadVideo(request: Request): Single<List<VideoStream>> =
        loadOrFail(request) { findLoader(request)?.loadVideo(request) }
}
