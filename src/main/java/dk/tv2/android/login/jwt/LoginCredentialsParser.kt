/*
 * Converts Auth0 Credentials into LoginCredentials, replacing null strings with empty ones and a
 * null expiry with the current time. The Profile is built by parsing the decoded ID token payload
 * with Gson.
 */
package dk.tv2.android.login.jwt

import com.auth0.android.result.Credentials
import com.google.gson.Gson
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.android.login.credentials.Profile
import dk.tv2.android.login.credentials.emptyProfile
import java.util.Date

class LoginCredentialsParser(private val jwtDecoder: JwtDecoder = JwtDecoder) {

    fun getParsedLoginCredentials(credentials: Credentials): LoginCredentials {

        // A missing ID token is decoded as an empty string, which selects the empty profile below
        // instead of Gson parsing.
        val decodedJwt = jwtDecoder.getDecodedJwt(credentials.idToken.orEmpty())
        return LoginCredentials(
            credentials.accessToken.orEmpty(),
            credentials.type.orEmpty(),
            credentials.idToken.orEmpty(),
            credentials.refreshToken.orEmpty(),
            credentials.scope.orEmpty(),
            credentials.expiresAt ?: Date(),
            if (decodedJwt.isEmpty()) emptyProfile() else Gson().fromJson(decodedJwt, Profile::class.java)
        )
    }
}
