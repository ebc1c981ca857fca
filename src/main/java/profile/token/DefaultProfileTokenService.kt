package profile.token

/**
 * Used until the app registers its own service: there is no profile, so the token is empty.
 */
class DefaultProfileTokenService : ProfileTokenService {
    override fun getToken(): String {
        return ""
    }
}
