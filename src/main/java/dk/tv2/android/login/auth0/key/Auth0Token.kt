package dk.tv2.android.login.auth0.key

import W4.c_2

/**
 * Only accessToken is non-null. GetCredentialsWithKeyUseCase supplies defaults for the optional
 * fields.
 */
data class Auth0Token(
        @c_2("access_token") val accessToken: String,
        @c_2("refresh_token") val refreshToken: String?,
        @c_2("id_token") val idToken: String?,
        @c_2("scope") val scope: String?,
        @c_2("expires_in") val expiresIn: Int?,
        @c_2("token_type") val tokenType: String?
)
