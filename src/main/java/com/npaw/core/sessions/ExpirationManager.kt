/*
 * Marks a Session EXPIRED when too much time has passed since the last sent request (timeoutMs) or
 * since the first one (maxDurationMs). onRequestSent stamps these times, and checkExpiration,
 * which isExpired also runs, compares them with the clock under the instance lock.
 */
package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

class ExpirationManager(
    private val session: Session,
    private var timeoutMs: Long,
    private var maxDurationMs: Long,
) {
    private var firstRequestTime: Long? = null
    private var lastRequestTime: Long? = null

    private var isExpired = false

    fun checkExpiration(currentExpirationTimeoutMs: Long? = null) {
        synchronized(this) {
            // A timeout argument that differs from the stored one replaces it before the check.
            currentExpirationTimeoutMs
                ?.takeIf { it != timeoutMs }
                ?.let { timeoutMs = it }

            val now = System.currentTimeMillis()
            val lrt = lastRequestTime
            val frt = firstRequestTime

            when {
                // Example: with timeoutMs 30000 and the last request sent 31000 ms ago, the
                // session expires; before any request, neither branch fires.
                lrt != null && (now - lrt) > timeoutMs -> {
                    isExpired = true
                    session.updateState(Session.State.EXPIRED)
                }

                frt != null && (now - frt) > maxDurationMs -> {
                    isExpired = true
                    session.updateState(Session.State.EXPIRED)
                }
            }
        }
    }

    fun isExpired(): Boolean {
        checkExpiration()
        return isExpired
    }

    fun onRequestSent() {
        val now = System.currentTimeMillis()

        if (firstRequestTime == null) {
            firstRequestTime = now
        }

        synchronized(this) {
            lastRequestTime = now
        }
    }
}
