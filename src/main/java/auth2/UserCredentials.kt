/*
 * Holds a token set with its expiry and the user's profile, and offers one shared empty instance
 * with blank strings and a blank profile.
 */
package auth2

import java.util.Date

data class UserCredentials(
    val accessToken: String,
    val type: String,
    val idToken: String,
    val refreshToken: String,
    val scope: String,
    val expiresAt: Date,
    val profile: UserProfile
) {
    companion object {
        /**
         * Built once when the companion initializes, so every empty() call returns the same
         * object, and its expiresAt is the time of that initialization, not of the call.
         */
        private val EMPTY = UserCredentials(
            accessToken = "",
            type = "",
            idToken = "",
            refreshToken = "",
            scope = "",
            expiresAt = Date(),
            profile = UserProfile(
                id = "",
                googlePpId = "",
                dwhId = "",
                convivaId = "",
                npawId = "",
                adobeVid = "",
                givenName = "",
                nickname = "",
                name = "",
                picture = "",
                updatedAt = "",
                email = "",
                emailVerified = false,
                iss = "",
                sub = "",
                aud = "",
                iat = 0,
                exp = 0
            )
        )
        /**
         * Lets Java callers write UserCredentials.empty() instead of going through Companion.
         */
        @JvmStatic
        fun empty(): UserCredentials {
            return EMPTY
        }
    }
}
