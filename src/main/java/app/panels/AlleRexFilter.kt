package app.panels

import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import io.reactivex.rxjava3.functions.Function

/**
 * Keeps only focus deck panels in their incoming order. Subclasses of AlleRexPanel also pass the
 * type check.
 */
internal object AlleRexFilter : Function<List<Panel>, List<Panel.EntitiesPanel.AlleRexPanel>> {
    override fun apply(panels: List<Panel>): List<Panel.EntitiesPanel.AlleRexPanel> = panels.filterAlleRexPanels()

    private fun List<Panel>.filterAlleRexPanels(): List<Panel.EntitiesPanel.AlleRexPanel> =
        filterIsInstance<Panel.EntitiesPanel.AlleRexPanel>()
}
