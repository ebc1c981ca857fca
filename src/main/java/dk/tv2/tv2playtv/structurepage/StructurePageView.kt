/*
 * A panel goes to one of three show calls by its form (series, movie or other), while showContent
 * and the loading pair carry no data.
 */
package dk.tv2.tv2playtv.structurepage

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The structure page that StructurePagePresenter drives.
 */
interface StructurePageView : BaseView {
    fun showLoading()

    fun hideLoading()

    fun showTitle(title: String)

    fun showSeries(panel: Panel)

    fun showMovie(panel: Panel)

    fun showOther(panel: Panel)

    fun showContent()

    fun openEntity(entity: Entity)
}
