/*
 * Maps links from two panel structure fragments into Link. A missing title or page path becomes
 * "".
 */
package app.mapper

import app.fragments.AlleRexStructureFragment
import app.fragments.StackPanelStructureFragment
import dk.tv2.tv2playtv.apollo.entity.panel.Link

fun AlleRexStructureFragment.Link2.toLink() = Link(
    title = title.orEmpty(),
    path = page?.path.orEmpty(),
)

fun StackPanelStructureFragment.Link2.toLink() = Link(
    title = title.orEmpty(),
    path = page?.path.orEmpty(),
)
