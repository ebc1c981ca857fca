package dk.tv2.tv2playtv.movies

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.common.util.EntityMapper
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdFactory
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.o_2
import java.util.concurrent.TimeUnit

class MoviesPresenter(
    private val model: MoviesModel,
    private val adobeService: AdobeAnalytics,
    private val scheduler: Scheduler,
    errorResolver: ErrorResolver
) : BasePresenterImpl<MoviesView>(errorResolver), MoviesContract {

    private val disposables = CompositeDisposable()
    /**
     * Set only by onViewReady and stays null until then, so onCancel does nothing before the first
     * load.
     */
    private var currentPage: Page? = null

    private fun <T> subscribeContent(result: o_2<T>, onSuccess: ((T) -> Unit)) {
        val options = result.x(scheduler).D(onSuccess, Consumer { handleError(it) })
        disposables.c(options)
    }

    override fun clear() {
        disposables.f()
    }

    // Loads the last shown page again
    override fun onCancel() {
        // Goes through onViewReady, so the page is tracked again as well as reloaded.
        currentPage?.let { page ->  onViewReady(page) }
    }

    override fun onItemSelected(entity: Entity) = withView { updateSelection(EntityMapper.map(entity)) }

    override fun onViewReady(page: Page) {
        currentPage = page
        model.loadContent(page).i(200, TimeUnit.MILLISECONDS).let {
            subscribeContent(it) {
                withView { showContent(it, IcIdFactory.create("/film")) }
                withView { setTitle("Film") }
                withView { hideLoading() }
            }
        }
        // Tracking runs on every call, including reloads from onCancel, and does not wait for the
        // content result.
        adobeService.trackPage(page.path)
    }
}
