/*
 * Hands out tokens by delegating every getToken call to the given service.
 */
package profile.token

class ProfileTokenProvider(private val profileTokenService: ProfileTokenService) {

    fun getToken() : String {
        return profileTokenService.getToken()
    }
}
