/*
 * Carries a login's tokens and profile, offers a blank placeholder value, and converts to the
 * Auth0 Credentials type.
 */
package dk.tv2.android.login.credentials

import com.auth0.android.result.Credentials
import java.util.Date

data class LoginCredentials(
    val accessToken: String,
    val type: String,
    val idToken: String,
    val refreshToken: String,
    val scope: String,
    val expiresAt: Date = Date(),
    val profile: Profile
)

/**
 * expiresAt is left at its default, which is the time of this call.
 */
fun emptyLoginCredentials() = LoginCredentials(
    accessToken = "",
    type = "",
    idToken = "",
    refreshToken = "",
    scope = "",
    profile = emptyProfile()
)

/**
 * Checks only accessToken, so a value with other fields filled but a blank access token still
 * counts as empty.
 */
fun LoginCredentials.isEmpty() = accessToken.isEmpty()

fun LoginCredentials.toCredentials() = Credentials(
    idToken = idToken,
    accessToken = accessToken,
    type = type,
    refreshToken = refreshToken,
    expiresAt = expiresAt,
    scope = scope
)
