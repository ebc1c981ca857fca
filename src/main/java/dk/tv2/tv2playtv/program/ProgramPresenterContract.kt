package dk.tv2.tv2playtv.program

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * What the program page tells ProgramPresenter.
 */
interface ProgramPresenterContract {
    fun onDestroy()

    fun onViewReady(path: String)

    fun onEntityClicked(entity: Entity)
}
