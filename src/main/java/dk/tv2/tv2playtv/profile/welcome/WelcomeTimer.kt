package dk.tv2.tv2playtv.profile.welcome

import java.util.concurrent.TimeUnit

/**
 * The timer runs on the scheduler supplied here.
 */
class WelcomeTimer(private val scheduler: G9.m_2) {

    companion object

    fun createTimer(): G9.a_2 {
        return G9.a_2.C(3000, TimeUnit.MILLISECONDS, scheduler)
    }
}
