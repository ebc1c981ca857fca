package apollo.mapping

import app.data.adapter.MovieFragment
import app.data.adapter.ProgramFragment2
import dk.tv2.player.core.apollo.data.Progress2

/**
 * Missing values become 0. There are two overloads because each fragment has its own Progress2
 * type.
 */
fun MovieFragment.Progress2.toDimension(): Progress2 = Progress2(
    position = position ?: 0,
    duration = duration ?: 0
)

fun ProgramFragment2.Progress2.toDimension2(): Progress2 = Progress2(
    position = position ?: 0,
    duration = duration ?: 0
)
