/*
 * Converts the login library's credentials into the player's UserCredentials by copying each
 * field. The token fields and expiresAt are copied as they are. The nested profile is built again,
 * with each nullable profile value replaced by a default.
 */
package mapping

import auth2.UserCredentials
import auth2.UserProfile
import dk.tv2.android.login.credentials.LoginCredentials

/**
 * Turns the login library's credentials into the player's; missing profile values become "",
 * false or 0.
 */
object CredentialsConverter {

    /**
     * Each call builds new UserCredentials and reads the source without changing it. Call it again
     * after the login side issues new tokens.
     */
    fun toUserCredentials(source: LoginCredentials): UserCredentials = UserCredentials(
        accessToken = source.accessToken,
        type = source.type,
        idToken = source.idToken,
        refreshToken = source.refreshToken,
        scope = source.scope,
        expiresAt = source.expiresAt,
        profile = with(source.profile) {
            // Inside with(source.profile), a bare name reads the profile's member, so id = id
            // copies source.profile.id. id is the only profile field passed without a default; for
            // example, a null email becomes "" and a null iat becomes 0.
            UserProfile(
                id = id,
                googlePpId = googlePpId.orEmpty(),
                dwhId = dwhId.orEmpty(),
                convivaId = convivaId.orEmpty(),
                npawId = npawId.orEmpty(),
                adobeVid = adobeVid.orEmpty(),
                givenName = givenName.orEmpty(),
                nickname = nickname.orEmpty(),
                name = name.orEmpty(),
                picture = picture.orEmpty(),
                updatedAt = updatedAt.orEmpty(),
                email = email.orEmpty(),
                emailVerified = emailVerified ?: false,
                iss = iss.orEmpty(),
                sub = sub.orEmpty(),
                aud = aud.orEmpty(),
                iat = iat ?: 0,
                exp = exp ?: 0
            )
        }
    )
}
