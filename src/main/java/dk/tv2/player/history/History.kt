/*
 * Carries a reference id with position and duration integers as a network Response.
 */
package dk.tv2.player.history

import dk.tv2.player.core.utils.network.Response

data class History(
    val referenceId: String,
    val position: Int,
    val duration: Int
) : Response
