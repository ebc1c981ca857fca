/*
 * Fans login and logout events out to each registered listener in registration order; a listener
 * added twice is notified twice.
 */
package dk.tv2.android.login

import dk.tv2.android.login.credentials.LoginCredentials

internal class LoginEventsPromoter {
    var listeners: MutableList<LoginListener> = mutableListOf()

    fun addListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun onLogin(loginCredentials: LoginCredentials) {
        listeners.forEach {
            it.onLogin(loginCredentials)
        }
    }

    fun onLogout() {
        listeners.forEach {
            it.onLogout()
        }
    }

    /**
     * Drops only the first matching occurrence.
     */
    fun removeListener(listener: LoginListener) {
        listeners.remove(listener)
    }
}
