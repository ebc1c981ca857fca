/*
 * Hands out valid credentials by delegating straight to the injected login library.
 */
package app.login

import dk.tv2.android.login.Tv2Login

class CredentialsProvider(private val loginLibrary: Tv2Login) {
    fun getCredentials() = loginLibrary.getValidCredentials()
}
