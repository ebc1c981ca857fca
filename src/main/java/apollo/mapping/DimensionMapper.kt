package apollo.mapping

import app.data.adapter.MovieFragment
import app.data.adapter.PlayerProgramFragment
import dk.tv2.player.core.apollo.data.AssetProgress

/**
 * Missing values become 0. There are two overloads because each fragment has its own AssetProgress
 * type.
 */
fun MovieFragment.Progress2.toDimension(): AssetProgress = AssetProgress(
    position = position ?: 0,
    duration = duration ?: 0
)

fun PlayerProgramFragment.Progress2.toDimension2(): AssetProgress = AssetProgress(
    position = position ?: 0,
    duration = duration ?: 0
)
