package profile.token

/**
 * The player SDK's source of the current profile's token (registered through
 * PlayerSdk.registerDrmService). The app names it ProfileIdSource.
 */
interface ProfileTokenService {
    fun getToken(): String
}

typealias ProfileIdSource = ProfileTokenService
