package bus

import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the screens which profile the user picked.
 */
@Singleton
class ProfileBus @Inject constructor() {

    private val profileChanges = PublishSubject.create<Profile>()

    fun publish(profile: Profile) {
        profileChanges.onNext(profile)
    }
}
