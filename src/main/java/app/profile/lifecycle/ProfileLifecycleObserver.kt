/*
 * Ties the profile repository to the lifecycle: each onStart calls refreshIfExpired and each
 * onStop calls markRefreshed before delegating to the default observer.
 */
package app.profile.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository

class ProfileLifecycleObserver @Inject constructor(private val profileRepository: ProfileRepository) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        profileRepository.refreshIfExpired()
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        profileRepository.markRefreshed()
        super.onStop(owner)
    }
}
