package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Watched at 95 % of the duration: the card's full bar, and playback that starts over. */
class ProgressTest {
    @Test
    fun nearlyCompleteFrom95PercentInWholePercents() {
        assertFalse(Progress(949, 1000).isNearlyComplete())
        assertTrue(Progress(950, 1000).isNearlyComplete())
        assertTrue(Progress(3600, 3600).isNearlyComplete())
    }

    @Test
    fun noDurationIsNeverNearlyComplete() {
        assertFalse(Progress(500, 0).isNearlyComplete())
    }
}
