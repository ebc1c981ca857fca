/*
 * Turns an art node list into Art values, with null nodes giving a blank url and type.
 */
package apollo.mapping

import app.data.adapter.EntityFragment
import dk.tv2.player.core.apollo.data.Art

fun EntityFragment.Art.mapArts(): List<Art> =
    nodes?.map {
        Art(
            url = it?.url ?: "",
            type = it?.type ?: ""
        )
    } ?: emptyList()
