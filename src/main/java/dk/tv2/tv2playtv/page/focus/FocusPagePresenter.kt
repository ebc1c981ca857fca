/*
 * Drives a focus page: when the view is ready it records a page view, loads panels for the path
 * through the model and pushes the first panel and some of its children to the view. The first
 * panel's own path is kept in currentPath so that IcId data built later carries it. Subscriptions
 * live in one CompositeDisposable, which onDispose clears, so results arriving after disposal
 * never reach the view.
 */
package dk.tv2.tv2playtv.page.focus

import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.core.navigation.NavigationPathResolver
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeService
import dk.tv2.tv2playtv.utils.base.presenter.BaseNavigationPresenter
import dk.tv2.tv2playtv.utils.icid.IcIdData

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Presenter responsible for displaying a specific page with focus on a certain Panel
 */
class FocusPagePresenter(
    private val model: FocusPageModel,
    private val adobeService: AdobeService,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
) : BaseNavigationPresenter<FocusPageView>(navigationPathResolver, errorResolver, adobeService),
    FocusPageContract {

    private val disposables = CompositeDisposable()

    private var currentPath = ""

    private fun <T> Single<T>.subscribe(onSuccess: (data: T) -> Unit) {
        disposables.add(subscribe(Consumer { onSuccess(it) }, Consumer { handleError(it) }))
    }

    private fun showPanel(panel: Panel, path: String) {
        updateView {
            setPanel(panel, path)
        }
    }

    override fun populateIcIdData(data: Any?, icIdData: IcIdData) {
        // Set before delegating so the base implementation receives the path; until the first
        // panel list arrives currentPath is the empty string.
        icIdData.setPath(currentPath)
        super.populateIcIdData(data, icIdData)
    }

    override fun onDispose() {
        disposables.clear()
    }

    override fun onViewReady(path: String) {
        adobeService.trackPageView(path)
        disposables.add(model.getPanels(path)
            .subscribe(Consumer { panels ->
                if (panels.isNotEmpty()) {
                    val panel = panels.first()
                    updateView {
                        setIcId(panel.id)
                    }
                    showPanel(panel, path)
                    currentPath = panel.path
                    // Children start at index 1, so with three children the view gets the panel,
                    // then children[1] and children[2]; a panel with zero or one child shows only
                    // itself.
                    if (panel.children.size > 1) {
                        for (index in 1 until panel.children.size) {
                            showPanel(panel.children[index], path)
                        }
                    }
                }
            }, Consumer { handleError(it) }))
    }
}
