/*
 * Loads a movies page's content and shows it in the attached view, with the title fixed to "Film"
 * and the page tracked on every load. onViewReady records the page, so onCancel can run the same
 * load again. Each subscription goes into one CompositeDisposable, which clear() empties.
 */
package dk.tv2.tv2playtv.movies

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class MoviesPresenter(
    private val model: MoviesModel,
    private val adobeService: AdobeAnalytics,
    private val scheduler: Scheduler,
    errorResolver: ErrorResolver
) : BasePresenterImpl<MoviesView>(errorResolver), MoviesContract {

    private val disposables = CompositeDisposable()
    private var currentPage: Page? = null

    /**
     * Results are delivered on the injected scheduler and failures go to handleError; the
     * disposable is kept so that clear() can cancel pending loads.
     */
    private fun <T> subscribeContent(result: Single<T>, onSuccess: ((T) -> Unit)) {
        val options = result.observeOn(scheduler).subscribe(Consumer(onSuccess), Consumer { handleError(it) })
        disposables.add(options)
    }

    override fun clear() {
        disposables.clear()
    }

    // Loads the last shown page again
    override fun onCancel() {
        currentPage?.let { page ->  onViewReady(page) }
    }

    override fun onItemSelected(entity: Entity) = withView { updateSelection(entity) }

    override fun onViewReady(page: Page) {
        currentPage = page
        // Content reaches the view 200 ms after the model emits it.
        model.loadContent(page).delay(200, TimeUnit.MILLISECONDS).let {
            subscribeContent(it) {
                withView { showContent(it, IcIdData("/film")) }
                withView { setTitle("Film") }
                withView { hideLoading() }
            }
        }
        // Tracking runs at once, without waiting for the content, and runs again on each reload
        // from onCancel.
        adobeService.trackPage(page.path)
    }
}
