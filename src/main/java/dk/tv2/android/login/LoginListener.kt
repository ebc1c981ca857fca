package dk.tv2.android.login

import dk.tv2.android.login.credentials.LoginCredentials

/**
 * Told of login state changes by the login library.
 */
interface LoginListener {
    fun onLogin(loginCredentials: LoginCredentials)

    fun onLogout()
}
