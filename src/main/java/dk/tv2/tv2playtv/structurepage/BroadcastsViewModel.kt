package dk.tv2.tv2playtv.structurepage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import H9.a_2
import androidx.lifecycle.r_2
import app.content.BaseErrorViewModel
import app.livedata.EventLiveData
import app.popups.PopUpEventsStore
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Broadcasts come from the PopUpEventsStore's getPopUpEvents stream.
 */
@HiltViewModel
class BroadcastsViewModel @Inject constructor(
    private val liveBroadcastsUseCase: PopUpEventsStore,
    adobeService: AdobeService,
    errorResolver: ErrorResolver
) : BaseErrorViewModel(errorResolver, adobeService) {

    private var disposables = a_2()
    private var icIdData = IcIdData()

    private val _currentBroadcastsLive = EventLiveData<List<Entity.Broadcast>>()
    private val _broadcastsLive = EventLiveData<List<Entity.Broadcast>>()
    private val _selectedBroadcastLive = EventLiveData<Pair<String, IcIdData>>()

    val currentBroadcastsLive: r_2<List<Entity.Broadcast>> = _currentBroadcastsLive
    val broadcastsLive: r_2<List<Entity.Broadcast>> = _broadcastsLive
    val selectedBroadcastLive: r_2<Pair<String, IcIdData>> = _selectedBroadcastLive

    private fun loadBroadcasts() {
        disposables.f()
        disposables.c(
            liveBroadcastsUseCase
                .getPopUpEvents()
                .Z(
                    { broadcasts ->
                        loading.j(false)
                        _broadcastsLive.j(broadcasts)
                    },
                    { }
                )
        )
    }

    fun selectBroadcast(item: Entity.Broadcast, icIdData: IcIdData) {
        // The selection pairs the broadcast's guid with the caller's IcIdData, not with the stored
        // one.
        _selectedBroadcastLive.j(item.common.guid to icIdData)
    }

    fun setIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    /**
     * A reload repeats the whole load; nothing is kept from the previous result.
     */
    fun reload() {
        loadBroadcasts()
    }
}
