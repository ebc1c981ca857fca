/*
 * Exposes the broadcasts from PopUpEventsStore.getBroadcasts as LiveData and passes on the user's
 * pick as a guid paired with tracking data. Loading starts only through reload, which replaces any
 * running subscription. Results go to broadcastsLive and failures go to the inherited handleError.
 * The subscription is held in a CompositeDisposable that is disposed when the view model is
 * cleared.
 */
package dk.tv2.tv2playtv.structurepage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.content.BaseErrorViewModel
import app.livedata.EventLiveData
import app.popups.PopUpEventsStore
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Broadcasts come from the PopUpEventsStore's getBroadcasts.
 */
@HiltViewModel
class BroadcastsViewModel @Inject constructor(
    private val liveBroadcastsUseCase: PopUpEventsStore,
    adobeService: AdobeService,
    errorResolver: ErrorResolver
) : BaseErrorViewModel(errorResolver, adobeService) {

    private var disposables = CompositeDisposable()
    private var icIdData = IcIdData()

    private val _currentBroadcastsLive = EventLiveData<String>()
    private val _broadcastsLive = EventLiveData<List<Entity.Broadcast>>()
    private val _selectedBroadcastLive = EventLiveData<Pair<String, IcIdData>>()
    private val loading = EventLiveData<Boolean>()

    val currentBroadcastsLive: LiveData<String> = _currentBroadcastsLive
    val broadcastsLive: LiveData<List<Entity.Broadcast>> = _broadcastsLive
    val selectedBroadcastLive: LiveData<Pair<String, IcIdData>> = _selectedBroadcastLive
    val progressLive: LiveData<Boolean> = loading

    private fun loadBroadcasts() {
        // clear disposes the previous subscription but keeps the container usable, so repeated
        // reload calls never leave two streams posting to broadcastsLive.
        disposables.clear()
        disposables.add(
            liveBroadcastsUseCase
                .getBroadcasts()
                .subscribe(
                    { broadcasts ->
                        loading.postValue(false)
                        _broadcastsLive.postValue(broadcasts)
                    },
                    { exception -> handleError(exception) }
                )
        )
    }

    fun selectBroadcast(item: Entity.Broadcast, icIdData: IcIdData) {
        // The icIdData argument is what observers receive here, not the value stored by
        // setIcIdData.
        _selectedBroadcastLive.postValue(item.common.guid to icIdData)
    }

    fun setIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    fun reload() {
        loadBroadcasts()
    }

    override fun onCleared() {
        // dispose, unlike clear, makes the container dispose anything added later, so it belongs
        // only in onCleared.
        disposables.dispose()
        super.onCleared()
    }
}
