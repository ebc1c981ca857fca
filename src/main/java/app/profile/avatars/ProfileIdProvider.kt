/*
 * Supplies the token of the profile currently held by the profile repository, read again on each
 * getToken call.
 */
package app.profile.avatars

import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository
import profile.token.ProfileIdSource

class ProfileIdProvider(
    private val profileRepository: ProfileRepository,
) : ProfileIdSource {
    override fun getToken(): String {
        return profileRepository.currentProfile.profileToken
    }
}
