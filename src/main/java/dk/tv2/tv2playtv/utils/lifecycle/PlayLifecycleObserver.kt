/*
 * Binds the profile repository to a lifecycle owner: it is started on each onStart and stopped on
 * each onStop, so it runs only between those callbacks.
 */
package dk.tv2.tv2playtv.utils.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository

internal class PlayLifecycleObserver(private val profileRepository: ProfileRepository) : DefaultLifecycleObserver {

  override fun onStart(owner: LifecycleOwner) {
    profileRepository.start()
    super.onStart(owner)
  }

  override fun onStop(owner: LifecycleOwner) {
    profileRepository.stop()
    super.onStop(owner)
  }
}
