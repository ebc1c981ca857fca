package dk.tv2.tv2playtv.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.livedata.EventLiveData

/**
 * A [LiveData] that will only send it's current value to the first subscriber that is notified and then clears it's value.
 */
class SingleLiveData<T> : EventLiveData<T>() {
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    super.observe(owner, Observer { t: T? ->
      t?.also {
        observer.onChanged(it)
        // Clearing makes later observers receive nothing. The null this dispatches is filtered out
        // by the wrapper, so observers never see it.
        value = null
      }
    })
  }
}
