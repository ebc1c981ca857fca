package dk.tv2.tv2playtv.ovp.usecase.videos

import dk.tv2.ovp.core.model.graphql.entity.Episode
import java.util.Comparator

// Orders episodes by descending episode number; a missing number counts as 1
class EpisodeNumberComparator : Comparator<Episode> {
    /**
     * Swapped arguments give descending order, so 3, 1, null, 5 sorts to 5, 3, 1, null.
     */
    override fun compare(o1: Episode, o2: Episode) =
        compareValues(o2.episodeNumber ?: 1, o1.episodeNumber ?: 1)
}
