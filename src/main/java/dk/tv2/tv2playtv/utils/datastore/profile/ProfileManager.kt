/*
 * Coordinates profile switching and avatar cache handling on top of ProfileRepository. It notifies
 * registered ResettableStore listeners when a profile is picked, calling either onProfileChanged
 * or clear. Which one it calls depends on how the picked profile's id compares with the current
 * and pending ids. The other methods forward to the repository's in-memory state.
 */
package dk.tv2.tv2playtv.utils.datastore.profile

import javax.inject.Singleton
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import app.lanmevel.clearAvatarImageCache
import counts.ProfileCounts
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import app.playapi.query.PlayRepository

@Singleton
class ProfileManager @Inject constructor(
    private val apolloClient: PlayRepository,
    private val profileRepository: ProfileRepository,
    @ApplicationContext private val context: Context,
) {
    /**
     * Because this is a set, adding an equal listener twice keeps one entry, so it is notified
     * once per switch.
     */
    private val listeners = mutableSetOf<ResettableStore>()

    fun addListener(listener: ResettableStore) {
        listeners.add(listener)
    }

    fun removeListener(listener: ResettableStore) {
        listeners.remove(listener)
    }

    fun switchProfile(profile: Profile): Completable {
        // This is captured before the overwrite. The in-memory current profile is replaced in
        // every branch, even if the later store write fails.
        val lastProfile = profileRepository.currentProfile
        // Immediately set the current profile.
        profileRepository.currentProfile = profile
        // If the new profile is the same as the last one, notify the listeners
        if (lastProfile.profileId == profile.profileId) {
            // When the same profile is picked again, listeners get onProfileChanged instead of clear,
            // and nothing is written to the data store.
            listeners.forEach { it.onProfileChanged() }
            return Completable.complete()
        }

        // If the profile is already set, clear the stores
        if (profileRepository.pendingProfile.profileId == profile.profileId) {
            // The pending profile was already chosen, so the cache is not cleared and nothing is
            // written. Listeners are still cleared.
            listeners.forEach { it.clear() }
            return Completable.complete()
        }

        // Reset the GraphQL store
        apolloClient.clearCache()

        // Clear all the other stores
        return profileRepository.selectProfile(profile)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This runs on the main thread only after the write completes. If the write
                // errors, the listeners are not cleared.
                listeners.forEach { it.clear() }
            }
    }

    /**
     * Reads the stored avatar ids once and passes them all to enqueueAvatarDownloads. A read error
     * reaches the caller.
     */
    fun refreshAvatars(): Completable {
        return profileRepository.getProfilesOnce()
            .flatMapCompletable { profiles ->
                enqueueAvatarDownloads(profiles)
                Completable.complete()
            }
    }

    fun enqueueAvatarDownload(id: String) {
        enqueueAvatarDownloads(listOf(id))
    }

    fun enqueueAvatarDownloads(ids: List<String>) {
        // The ids go straight to clearAvatarImageCache on the application context.
        context.clearAvatarImageCache(ids)
    }

    fun fetchProfiles(): Completable {
        return profileRepository.fetchProfiles()
    }


    fun getTimestamp(): String? {
        return profileRepository.timestamp
    }
    fun setTimestamp(timestamp: String) {
        profileRepository.timestamp = timestamp
    }
    fun getCurrentProfile(): Profile {
        return profileRepository.currentProfile
    }
    fun resetCurrentProfile() {
        profileRepository.resetCurrentProfile()
    }

    fun isCurrentProfileNotDefault(): Boolean {
        // Returns false after resetCurrentProfile or fetchProfiles, because both set the current
        // profile to the empty profile.
        return getCurrentProfile().profileId != Profile.empty().profileId
    }

    fun isCurrentProfileChild(): Boolean {
        return getCurrentProfile().restricted
    }

    fun getCurrentProfileId(): Int {
        return getCurrentProfile().profileId
    }

    fun getProfileCounts(): ProfileCounts {
        return profileRepository.profileCounts
    }
}
