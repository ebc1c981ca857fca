package dk.tv2.tv2playtv.structurepage

import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import io.reactivex.Single

/**
 * The panel of a structure, as StructurePagePresenter loads it.
 */
interface StructurePageModel {
    fun getPanel(structureId: String): Single<Panel.EntitiesPanel>
}
