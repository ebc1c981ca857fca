/*
 * Carries a user's identifiers, display fields, email status and token fields as one immutable
 * value, with a private blank instance kept in its companion.
 */
package auth2

data class UserProfile(
    val id: String,
    val googlePpId: String,
    val dwhId: String,
    val convivaId: String,
    val npawId: String,
    val adobeVid: String,
    val givenName: String,
    val nickname: String,
    val name: String,
    val picture: String,
    val updatedAt: String,
    val email: String,
    val emailVerified: Boolean,
    val iss: String,
    val sub: String,
    val aud: String,
    val iat: Long,
    val exp: Long
) {
    companion object {
        /**
         * Named arguments allow this order, which differs from the declaration; all strings are
         * blank, emailVerified is false, and iat and exp are 0.
         */
        private val EMPTY = UserProfile(
            id = "",
            googlePpId = "",
            dwhId = "",
            convivaId = "",
            npawId = "",
            adobeVid = "",
            email = "",
            emailVerified = false,
            name = "",
            iat = 0,
            exp = 0,
            updatedAt = "",
            aud = "",
            nickname = "",
            picture = "",
            givenName = "",
            sub = "",
            iss = ""
        )
    }
}
