/*
 * Callbacks a presenter uses to fill the program page and pass navigation back to the screen; the
 * interface fixes no order of calls.
 */
package dk.tv2.tv2playtv.program

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The program page that ProgramPresenter drives.
 */
interface ProgramViewContract : BaseView {
    fun showTitle(title: String)

    /**
     * Each key is a tab name and its list holds that tab's entities, as PageContent carries them.
     */
    fun showContent(sections: Map<String, List<Entity>>)

    fun onContentLoaded()

    fun navigateToEntity(entity: Entity)
}
