/*
 * Creates, updates and loads profiles through the remote repository and keeps the local profile
 * repository in step. Both loading paths pass the fetched list to updateProfiles and then set
 * isCurrentProfile on the fetched entry matching the stored current profile, changing those
 * objects in place. saveProfile chooses between update and create by the id. Creation then splits
 * on whether the profile is for a child.
 */
package app.profile.avatars

import app.playapi.query.PlayRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository

class ProfileManager(
    private val apolloClient: PlayRepository,
    private val profileRepository: ProfileRepository,
) {
    private fun createProfileRequest(
        name: String,
        avatarId: String,
        isProfileForChild: Boolean,
        birthDate: String,
    ) = if (isProfileForChild) {
        // Only the child path sends the birth date; the adult branch below ignores birthDate.
        apolloClient.setParentalConsent(name, avatarId, birthDate)
    } else {
        apolloClient.createProfile(
            name,
            avatarId
        )
    }

    fun fetchProfileById(profileId: Int) = apolloClient.observeCount(profileId)

    fun loadProfilesAndSelect(): Single<Pair<List<String>, List<Profile>>> =
        apolloClient.observeMobileProfiles()
            .flatMap { (messages, profiles) ->
                profileRepository.updateProfiles(profiles)
                // Flag the stored current profile within the fetched list
                val currentProfile = profileRepository.currentProfile
                // Only the first profile with a matching id is flagged, and none is flagged if the
                // current profile is missing from the fetched list.
                profiles.find { it.profileId == currentProfile.profileId }?.isCurrentProfile = true
                return@flatMap Single.just(messages to profiles)
            }


    fun observeProfiles(): Observable<List<Profile>> {
        return profileRepository.observeProfiles()
    }

    fun refreshProfiles(): Single<List<Profile>> {
        return apolloClient.observeMobileProfiles()
            .map { it.second }
            .flatMap { profiles ->
                profileRepository.updateProfiles(profiles)
                Single.just(profiles)
            }
            .map { profiles ->
                val currentProfile = profileRepository.currentProfile
                profiles.find { it.profileId == currentProfile.profileId }?.isCurrentProfile = true
                profiles
            }
    }

    fun saveProfile(
        profileId: Int,
        name: String,
        avatarId: String,
        isPrimaryProfile: Boolean,
        isProfileForChild: Boolean,
        timestamp: String,
    ): Single<Profile> {
        // An id of zero or more updates that profile. isPrimaryProfile is applied to the returned
        // copy because the update call does not take it. An id of -1 or less creates a new
        // profile, where isPrimaryProfile goes unused and timestamp serves as the child's birth
        // date.
        return if (profileId > -1) {
            apolloClient.updateProfile(
                profileId,
                name,
                avatarId,
            ).map { profile -> profile.copy(isPrimary = isPrimaryProfile) }
        } else {
            createProfileRequest(name, avatarId, isProfileForChild, timestamp)
        }
    }
}
