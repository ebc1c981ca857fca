/*
 * Picks a row header presenter by the item's class, delegating to a ClassPresenterSelector that is
 * filled once at construction. Page-item and indexed rows get resource-icon presenters, titled
 * rows get a URL-icon presenter, and any class-presenter pairs from the navigator are added after
 * these.
 */
package tv.browse

import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.row.IndexedRow
import app.row.PageItemRow
import app.row.TitledRow

/**
 * Convenience wrapper for a class presenter selector. Adds resourceIconPresenters,
 * urlIconPresenters and custom presenters [buildTypeNavigation].
 */
class PresenterSelectorImpl(buildTypeNavigation: MainFragmentNavigator) : PresenterSelector() {

    private val presenterSelector = ClassPresenterSelector()

    init {
        presenterSelector.addClassPresenter(PageItemRow::class.java, ResourceIconRowHeaderPresenter())
        presenterSelector.addClassPresenter(IndexedRow::class.java, ResourceIconRowHeaderPresenter())
        presenterSelector.addClassPresenter(TitledRow::class.java, UrlIconRowHeaderPresenter())
        // These pairs are registered last, so a pair for a class that is already mapped replaces
        // the earlier presenter.
        buildTypeNavigation.presenterPairs().forEach {
            presenterSelector.addClassPresenter(it.first, it.second)
        }
    }

    override fun getPresenter(item: Any?): Presenter? {
        return presenterSelector.getPresenter(item)
    }
}
