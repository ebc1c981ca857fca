/*
 * Fetches recommendations for a request from the first provider that claims it and hands the
 * resulting video list to every registered listener on the UI scheduler. Each subscription is held
 * in a CompositeDisposable, and errors are swallowed, so listeners only ever see successful
 * results.
 */
package dk.tv2.player.core.recommendation

import dk.tv2.player.core.Request
import dk.tv2.player.core.Video
import dk.tv2.player.core.defaults.recommendation.RecommendationDefaults
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.o_2

class RecommendationsManager(
    private val providers: List<RecommendationProvider> = RecommendationDefaults.defaultProviders(),
    private val uiScheduler: Scheduler = AndroidSchedulers.mainThread()
) {
    private val disposables = CompositeDisposable()
    private val listeners = mutableListOf<(List<Video>) -> Unit>()

    private fun findProvider(request: Request): RecommendationProvider? {
        // Providers are tried in list order; the first one whose canHandle returns true is used,
        // even if later ones also match.
        return providers.firstOrNull { it.canHandle(request) }
    }

    /**
     * Results come back only through the listeners. No fetch starts when there are no listeners or
     * no provider accepts the request.
     */
    fun getRecommendations(request: Request) {
        disposables.f()
        findProvider(request).let { provider ->
            if (listeners.isNotEmpty() && provider != null) {

                provider.getRecommendations(request)
                    .subscribe(::notifyListeners)
            }
        }
    }

    private fun notifyListeners(recommendations: List<Video>) {
        listeners.forEach { it.invoke(recommendations) }
    }

    private fun <T> o_2<T>.subscribe(with: ((T) -> Unit)?) {
        // The subscription is added to disposables, and results are delivered on uiScheduler.
        disposables.c(
            x(uiScheduler)
                .D(with?.let { Consumer { with(it) } }, IgnoreErrorConsumer)
        )
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Errors are deliberately ignored.
        }
    }
}
