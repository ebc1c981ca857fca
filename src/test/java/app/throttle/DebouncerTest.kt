/*
 * Drives Debouncer on a TestScheduler to show that each schedule call restarts the 500 ms quiet
 * period and drops the earlier action.
 */
package app.throttle

import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class DebouncerTest {
    @Test
    fun onlyTheLatestActionFiresAfterTheQuietPeriodInMilliseconds() {
        val scheduler = TestScheduler()
        val debouncer = Debouncer(timeoutMillis = 500, scheduler = scheduler)
        val fired = mutableListOf<Int>()

        debouncer.schedule { fired.add(1) }
        scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        debouncer.schedule { fired.add(2) }
        // At 799 ms the second action's 500 ms, counted from 300, has not yet passed; one more
        // millisecond fires it alone.
        scheduler.advanceTimeBy(499, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<Int>(), fired)

        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(listOf(2), fired)
        assertTrue(debouncer.isFired())
    }
}
