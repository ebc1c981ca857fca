package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * A [MutableLiveData] that view models post their one-off events to; every setter posts, so it may
 * be called from any thread.
 */
open class EventLiveData<T> : MutableLiveData<T>() {
    fun post(value: T) = postValue(value)

    fun trigger(value: T) = postValue(value)

    fun emit(value: T) = postValue(value)
}
