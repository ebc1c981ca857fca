package app.ads.loader

import io.reactivex.rxjava3.core.Single
import components.ComponentRegistry
import dk.tv2.player.core.contentloader.ContentLoader
import dk.tv2.player.core.Request
import dk.tv2.player.core.contentloader.main.NoLoaderException

/**
 * Implementation of a loader that has access to multiple loaders and hands each request
 * to the first one that can handle it.
 */
class CompositeAdLoader(
    private val loaders: List<ContentLoader> = ComponentRegistry.getAdComponents().filterIsInstance<ContentLoader>()
) : ContentLoader {

    /**
     * Order of the loaders sets precedence: when several can handle a request, the earliest in the
     * list wins.
     */
    private fun findLoader(request: Request): ContentLoader? =
        loaders.find { it.canHandle(request) }

    /**
     * False for an empty list, in which case every load call ends in NoLoaderException.
     */
    override fun canHandle(request: Request): Boolean =
        loaders.any { it.canHandle(request) }

    // Fails with NoLoaderException when no loader can handle the request
    private fun <T : Any> loadOrError(request: Request, l: (Request) -> Single<T>?): Single<T> =
        l(request) ?: Single.error(NoLoaderException(request))

    /**
     * The loader is looked up again on every call rather than cached.
     */
    override fun loadAd(request: Request) =
        loadOrError(request) { r -> findLoader(request)?.loadAd(r) }

    override fun loadInfo(request: Request) =
        loadOrError(request) { r -> findLoader(request)?.loadInfo(r) }

    override fun loadVideo(request: Request) =
        loadOrError(request) { r -> findLoader(request)?.loadVideo(r) }
}
