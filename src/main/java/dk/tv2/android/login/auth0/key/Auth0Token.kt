/*
 * Gson model of the token response, where only accessToken is non-null and
 * GetCredentialsWithKeyUseCase substitutes empty strings or zero seconds for missing idToken,
 * tokenType and expiresIn.
 */
package dk.tv2.android.login.auth0.key

import com.google.gson.annotations.SerializedName

data class Auth0Token(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("refresh_token") val refreshToken: String?,
        @SerializedName("id_token") val idToken: String?,
        @SerializedName("scope") val scope: String?,
        @SerializedName("expires_in") val expiresIn: Int?,
        @SerializedName("token_type") val tokenType: String?
)
