package auth

import app.oauth.AuthenticationClient
import time.Clock

abstract class AuthSessionBase(
    private val authenticationClient: AuthenticationClient,
    private val storage: Storage,
    private val jwtDecoder: JwtDecoder
) {
    private var clock: Clock = SystemClock2()

    protected fun getAuthenticationClient(): AuthenticationClient {
        return authenticationClient
    }

    fun getCurrentTime(): Long {
        return clock.currentTimeMillis()
    }

    protected fun getStorage(): Storage {
        return storage
    }

    // Compares two space-separated scope lists regardless of order; a null new scope counts as unchanged.
    protected fun hasScopeChanged(s: String?, s1: String?): Boolean {
        if (s1 == null) {
            return false
        }
        // A null current scope is compared as empty, so any non-empty new scope counts as changed.
        val ss = (s ?: "").split(" ").toTypedArray()
        ss.sort()
        val ss1 = s1.split(" ").toTypedArray()
        ss1.sort()
        return !ss.contentEquals(ss1)
    }

    // True when the expiry time (millis) is set and falls within the given number of seconds from now.
    protected fun isNotExpired(l: Long, l1: Long): Boolean {
        val z = false
        // A zero or negative expiry is treated as unset.
        if (l <= 0L) {
            return false
        }
        // Example: expiry 10000, now 5000 and a 5 s window give 10000 <= 10000, so true.
        return if (l <= getCurrentTime() + l1 * 1000) true else z
    }
}
