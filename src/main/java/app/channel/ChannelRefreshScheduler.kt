package app.channel

import G9.m_2
import G9.n_2
import app.playapi.query.PlayRepository
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class ChannelRefreshScheduler(
    private val apolloClient: PlayRepository,
    private val scheduler: m_2 = Q9.a_2.b()
) {

    // Waits a random number of seconds in [minimumDelay, maximumDelay) before loading
    fun scheduleRefresh(
        minimumDelay: Long = 0L,
        maximumDelay: Long = 900L
    ): n_2<Any> {
        // maximumDelay must exceed minimumDelay, or Random.nextLong throws; the defaults wait 0 to
        // 899 seconds.
        return n_2.w(Unit)
            .k(Random.nextLong(minimumDelay, maximumDelay), TimeUnit.SECONDS, scheduler)
            .s {
                apolloClient.observeStructures()
            }
            .H(scheduler)
            .z(scheduler)
    }

    companion object
}
