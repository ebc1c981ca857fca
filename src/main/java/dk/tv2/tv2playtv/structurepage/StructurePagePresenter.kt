/*
 * Drives a structure page by asking the model for an entities panel and pushing its results into
 * the view. onViewReady stores the id and starts the request. subscribeToResult then shows
 * loading, the title and a layout picked by the first entity, or passes errors to handleError.
 * onCancel reuses the stored id to repeat the request. Every subscription goes into one
 * CompositeDisposable, which dispose clears.
 */
package dk.tv2.tv2playtv.structurepage

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class StructurePagePresenter(
        private val model: StructurePageModel,
        errorResolver: ErrorResolver) :
        BasePresenterImpl<StructurePageView>(errorResolver),
        StructurePageContract {

    /**
     * Stays null until onViewReady runs, so onCancel does nothing before a first load.
     */
    private var structureId: String? = null
    private val disposables = CompositeDisposable()

    override fun dispose() {
        // Once disposed, a CompositeDisposable disposes anything added later straight away, so a
        // reload after this no longer updates the view.
        disposables.dispose()
    }

    override fun onEntityClicked(entity: Entity) {
        withView { openEntity(entity) }
    }

    override fun onViewReady(structureId: String) {
        this.structureId = structureId
        subscribeToResult(
                model.getPanel(structureId),
                onSuccess = {
                    withView { showContent() }
                })

    }

    // Reloads the last requested structure, if any.
    override fun onCancel() {
        structureId?.let {
            onViewReady(it)
        }
    }

    /**
     * onSuccess runs only after the layout is shown; an error skips it and goes to handleError.
     */
    private fun subscribeToResult(observable: Single<Panel.EntitiesPanel>, onSuccess: () -> Unit) {
        disposables.add(observable
                .doOnSubscribe { withView { showLoading() } }
                .subscribe({
                    withView { hideLoading() }
                    withView { showTitle(it.title) }

                    // Only the first entity picks the layout; an empty entity list shows as other.
                    val mediaTarget = it.entities.firstOrNull()

                    when (mediaTarget) {
                        is Entity.Vod.Series -> withView { showSeries(it) }
                        is Entity.Vod.Movie -> withView { showMovie(it) }
                        else -> withView { showOther(it) }
                    }

                    onSuccess.invoke()
                }, { handleError(it) }))
    }

}
