/*
 * Creates token providers bound to the service current at creation, so setService affects only
 * providers created afterwards.
 */
package profile.token

object ProfileTokenRegistry {

    private var service: ProfileTokenService = DefaultProfileTokenService()

    fun createTokenProvider(): ProfileTokenProvider {
        return ProfileTokenProvider(service)
    }

    fun setService(service: ProfileTokenService) {
        this.service = service
    }
}
