/*
 * Runs model searches as the search text changes and hands each result list to the view, split
 * into series, episodes and movies. A text of three or more characters cancels any pending search
 * and starts a new one. Each result is tracked for analytics with its size before it is shown, and
 * errors go to handleError.
 */
package dk.tv2.tv2playtv.search

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.analytics.adobe.segments.AdobePageName
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single

class SearchPresenter(
    private val searchModel: SearchModel,
    private val adobeService: AdobeAnalytics,
    errorResolver: ErrorResolver
) : BasePresenterImpl<SearchView>(errorResolver), SearchPresenterContract {

    private val disposables = CompositeDisposable()

    private fun <T : Any> subscribeAndTrack(observable: Single<T>, action: (T) -> Unit) {
        disposables.add(observable.subscribe(FunctionConsumer { action(it) }, { cause -> handleError(cause) }))
    }

    private fun handleResult(list: List<Entity>) {
        // The view is cleared first. A non-empty list that holds none of the three kinds still
        // gets three calls with empty lists, not showEmpty.
        withView { clear() }
        if (list.isNotEmpty()) {
            withView { showSeries(list.filterIsInstance<Entity.Vod.Series>()) }
            withView { showEpisodes(list.filterIsInstance<Entity.Vod.Episode>()) }
            withView { showMovies(list.filterIsInstance<Entity.Vod.Movie>()) }
        } else {
            withView { showEmpty() }
        }
    }

    override fun onDestroy() = disposables.clear()

    override fun onSearchTextChanged(text: String) {
        // Shorter text, such as "ab", starts nothing and leaves the earlier results on screen.
        if (text.length >= 3) {
            // Cancels the earlier search so that a late result cannot replace a newer one.
            disposables.clear()
            subscribeAndTrack(searchModel.search(text)) { result ->
                adobeService.trackSearch(text, result.size)
                handleResult(result)
            }
        }
    }

    override fun onEntityClicked(entity: Entity) {
        adobeService.trackEntityClick(entity, AdobePageName.PLAYER)
    }
}
