/*
 * Turns each Panel into its display form with toDisplayPanel, keeping the list order.
 */
package dk.tv2.tv2playtv.discover

import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.utils.extension.toDisplayPanel

import ih.g_2

internal object PanelMapper : g_2<List<Panel>, List<Any>> {
    override fun apply(panels: List<Panel>) = panels.map { panel -> panel.toDisplayPanel() }
}
