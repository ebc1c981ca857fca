/*
 * Wraps a panel as a Leanback row header with an empty name.
 */
package app.allerex

import androidx.leanback.widget.HeaderItem

import dk.tv2.tv2playtv.apollo.entity.panel.Panel

class AlleRexHeader(
    val panel: Panel.EntitiesPanel.AlleRexPanel
) :
    HeaderItem("")
