package dk.tv2.tv2playtv.structurepage

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * What the structure page tells StructurePagePresenter.
 */
interface StructurePageContract {
    fun dispose()

    fun onViewReady(structureId: String)

    fun onEntityClicked(entity: Entity)
}
