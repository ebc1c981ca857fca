/*
 * Keeps profile state in memory and mirrors it to a protobuf store that holds the profile list and
 * a stored current profile. currentProfile is only ever set from outside, or reset to empty here.
 * pendingProfile follows selectProfile and the stored current. observeProfiles maps each store
 * emission to Profile objects and, as a side effect, refreshes pendingProfile and profileCounts.
 * Each write copies the stored message into a builder, changes one part and returns it.
 */
package dk.tv2.tv2playtv.utils.datastore.profile

import javax.inject.Singleton
import javax.inject.Inject
import androidx.datastore.rxjava3.RxDataStore
import app.time.ContinueWatchingState
import counts.ProfileCounts
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

/*
* If more than 30 minutes pass since the last refresh, currentProfile is reset locally but not in the saved state.
* Pending profile is set as soon as a profile is chosen, without waiting for a datastore update
* */
@Singleton
class ProfileRepository @Inject constructor(
    private val profilesDataStore: RxDataStore<ProfilesDS>,
    private val timeProvider: ContinueWatchingState
) {

    var currentProfile: Profile = Profile.empty()
        set(value) {
            field = value
        }
    var pendingProfile: Profile = Profile.empty()
        set(value) {
            field = value
        }

    var timestamp: String? = null
    /**
     * Holds the restricted and unrestricted counts, both zero until a list is observed or updated.
     */
    var profileCounts: ProfileCounts = ProfileCounts(0, 0)

    fun markRefreshed() {
        lastRefreshTime = timeProvider.time()
    }

    /**
     * This starts at zero, so before markRefreshed runs, any clock reading above 30 minutes counts
     * as expired.
     */
    private var lastRefreshTime: Long = 0

    fun refreshIfExpired() {
        val now = timeProvider.time()
        // 30 minutes is 1,800,000 ms. With the last refresh at 1,000,000 and now at 2,900,000, the
        // gap is 1,900,000, so the profile resets. A gap of exactly 1,800,000 does not reset it.
        if (now - lastRefreshTime > TimeUnit.MINUTES.toMillis(30)) {
            resetCurrentProfile()
        }
    }
    fun resetCurrentProfile() {
        currentProfile = Profile.empty()
    }

    fun fetchProfiles(): Completable {
        // Both in-memory profiles go back to empty before the stored current is cleared. The
        // stored profile list is kept.
        currentProfile = Profile.empty()
        pendingProfile = Profile.empty()
        return profilesDataStore.updateDataAsync {
            val profilesDS = ProfilesDS.newBuilder(it)
                .clearCurrent()
                .build()
            Single.just(profilesDS)
        }.ignoreElement()
    }

    fun getProfilesOnce(): Single<List<String>>{
        // Only the first emission is taken, so the result reflects the store when subscribed. An
        // empty store gives an empty list.
        return profilesDataStore.data()
            .map(AvatarIdsMapper)
            .firstOrError()
    }

    fun observeProfiles(): Observable<List<Profile>> {
        return profilesDataStore.data()
            .map {   profilesDS ->
                val profileList= profilesDS.profileList

                // Set the pending profile if a current profile has been stored
                if(profilesDS.hasCurrent()){
                    // Each emission that has a stored current overwrites pendingProfile, including
                    // a value selectProfile just set. Without a stored current, pendingProfile is
                    // left unchanged.
                    pendingProfile = toProfile(profilesDS.current)
                }

                // Mapping the list of profiles
                val profiles = profileList.mapIndexed { index, profileDS ->
                    toProfileAt(profileDS, currentProfile.profileId, index)
                }
                profileCounts = countProfiles(profiles)
                // isCurrentProfile is computed from currentProfile as read during this mapping.
                // Changing currentProfile alone triggers no new emission.
                return@map profiles
            }
            .toObservable()
    }

    private object AvatarIdsMapper: Function<ProfilesDS, List<String>>{
        override fun apply(profileDS: ProfilesDS): List<String> {
            // Gives one avatar id per stored profile, in stored order.
            return profileDS.profileList.map { it.avatarId }
        }
    }

    fun selectProfile(profile: Profile): Completable {
        pendingProfile = profile
        return profilesDataStore.updateDataAsync {
            // Only the stored current changes here; the profile list is left untouched.
            saveProfile(profile, it)
        }.ignoreElement()
    }

    fun updateProfiles(profileList: List<Profile>): Completable {
        // The counts change at once, even if the store write later fails.
        profileCounts = countProfiles(profileList)
        return profilesDataStore.updateDataAsync {
            saveProfiles(profileList, it)
        }.ignoreElement()
    }

    private fun saveProfile(
        profile: Profile,
        profilesDS: ProfilesDS
    ): Single<ProfilesDS> {
        val builder = ProfilesDS
            .newBuilder(profilesDS)
        return Single.just(
            builder
                .setCurrent(toProfileDs(profile))
                .build()
        )
    }

    private fun saveProfiles(
        profileList: List<Profile>,
        profilesDS: ProfilesDS
    ): Single<ProfilesDS> {
        // Clearing before addAllProfile replaces the whole list rather than appending to it, and
        // the stored current is kept.
        val builder = ProfilesDS.newBuilder(profilesDS)
            .clearProfile()
        return Single.just(
            builder
                .addAllProfile(profileList.map { profile -> toProfileDs(profile) })
                .build()
        )
    }

    private fun toAvatarDs(avatar: Avatar): AvatarDS {
        return AvatarDS.newBuilder().withId(avatar.id).withAltText(avatar.altText).withUrl(avatar.url)
            .build()
    }

    private fun toProfileDs(profile: Profile) = ProfileDS.newBuilder()
        .withProfileId(profile.profileId)
        .withProfileToken(profile.profileToken)
        .withName(profile.name)
        .withAvatarId(profile.avatarId)
        .withRestricted(profile.restricted)
        .withAvatar(toAvatarDs(profile.avatar))
        .build()

    private fun toProfile(profileDS: ProfileDS) = Profile(
        profileId = profileDS.profileId,
        name = profileDS.name,
        restricted = profileDS.restricted,
        profileToken = profileDS.profileToken,
        avatarId = profileDS.avatarId,
        avatar = toAvatar(profileDS.avatar)
    )

    /**
     * Maps the same fields as toProfile and adds the list flags: only index 0 is primary, and an
     * id match marks the current profile.
     */
    private fun toProfileAt(profileDS: ProfileDS, currentProfileId: Int, index: Int) = Profile(
        profileId = profileDS.profileId,
        name = profileDS.name,
        restricted = profileDS.restricted,
        profileToken = profileDS.profileToken,
        avatarId = profileDS.avatarId,
        avatar = toAvatar(profileDS.avatar),
        isPrimary = index == 0,
        isCurrentProfile = profileDS.profileId == currentProfileId
    )

    /**
     * For example, [restricted, unrestricted, unrestricted] gives ProfileCounts(1, 2), and an
     * empty list gives (0, 0).
     */
    private fun countProfiles(profiles: List<Profile>): ProfileCounts {
        var restrictedCount = 0
        var unrestrictedCount = 0
        profiles.forEach {
            if (it.restricted) {
                restrictedCount += 1
            } else {
                unrestrictedCount += 1
            }
        }
        return ProfileCounts(restrictedCount, unrestrictedCount)
    }

    private fun toAvatar(avatarDS: AvatarDS) = Avatar(
        id = avatarDS.id,
        altText = avatarDS.altText,
        url = avatarDS.url
    )

    companion object

}
