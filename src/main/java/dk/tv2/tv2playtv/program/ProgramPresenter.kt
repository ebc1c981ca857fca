/*
 * Connects the program view to the model. When the view is ready, the presenter remembers the
 * path, loads the page content, pushes the title and sections to the view on success, and reports
 * the page to analytics. Every load goes through subscribeWithErrors, which observes on the
 * injected scheduler, sends errors to handleError and collects the subscription so that onDestroy
 * can cancel it.
 */
package dk.tv2.tv2playtv.program

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ProgramPresenter(
    private val model: ProgramModelContract,
    private val adobeService: AdobeAnalytics,
    private val scheduler: Scheduler,
    errorResolver: ErrorResolver
) : BasePresenterImpl<ProgramViewContract>(errorResolver), ProgramPresenterContract {

    private var currentPath: String? = null
    private val disposables = CompositeDisposable()

    private fun <T> Single<T>.subscribeWithErrors(success: ((T) -> Unit)?) {
        disposables.add(
            this.observeOn(scheduler)
                .subscribe(
                    success?.let { s -> Consumer<T>(s) },
                    Consumer<Throwable> { cause -> handleError(cause) }
                )
        )
    }

    override fun onDestroy() {
        // dispose, unlike clear, makes the composite dispose anything added afterwards at once.
        disposables.dispose()
    }

    override fun onViewReady(path: String) {
        currentPath = path

        model.loadContent(path)
            .subscribeWithErrors { pageContent ->
                onView {
                    showTitle(pageContent.title)
                    showContent(pageContent.sections)
                    onContentLoaded()
                }
            }
        // Tracking runs right after subscribing, whether or not the load later succeeds.
        adobeService.trackPage(path)
    }

    override fun onEntityClicked(entity: Entity) {
        onView {
            navigateToEntity(entity)
        }
    }

    override fun onCancel() {
        // Reloads the last path. Before the first onViewReady, the path is null and nothing
        // happens.
        currentPath?.let {
            onViewReady(it)
        }

    }

}
