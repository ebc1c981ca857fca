/*
 * Presents a channel row. Selecting a channel records its id in the model, subscribes to the
 * model's station stream and starts a timer that asks the view to refresh its EPG at once and then
 * every 30 seconds. Each loaded station list is shown with the index of the selected id, and
 * onDestroy disposes every subscription at once through the shared CompositeDisposable.
 */
package dk.tv2.tv2playtv.live.play.channels

import dk.tv2.ovp.core.model.graphql.entity.Station
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ChannelsRowPresenter(
    private val model: ChannelsRowModel,
    private val scheduler: Scheduler,
    errorResolver: ErrorResolver
) : BasePresenterImpl<ChannelsRowView>(errorResolver), ChannelsRowActions {

    // Falls back to the first position when no station has the given id
    private fun indexOfStation(id: String?, stations: List<Station>?) = if (id != null && stations != null) {
        // Example: if the selected id matches the third station, the index is 2, and an id that
        // matches no station gives 0.
        stations.indices.firstOrNull { stations[it] != null && stations[it].id == id } ?: 0
    } else {
        0
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun subscribeEpgUpdates() = disposables.add(
        model.stations().observeOn(scheduler).subscribe(::onEpgLoaded, ::handleError)
    )

    private fun startEpgRefreshTimer() = disposables.add(
        Observable.interval(0, EPG_REFRESH_SECONDS, TimeUnit.SECONDS).observeOn(scheduler).subscribe {
            withView { refreshEpg() }
        }
    )

    override fun selectChannel(selectedId: String) {
        model.select(selectedId)
        // Each call adds another stream and timer subscription, and earlier ones stay active until
        // onDestroy.
        subscribeEpgUpdates()
        startEpgRefreshTimer()
    }

    override fun onDestroy() {
        // Once disposed, RxJava disposes anything later added to this container right away, so a
        // selectChannel call after onDestroy starts nothing.
        disposables.dispose()
    }

    override fun onItemClicked(station: Station) {
        withView {
            openStation(station)
        }
    }

    override fun onStationSelected(station: Station) {
        model.select(station.id)
    }

    private fun onEpgLoaded(stations: List<Station>) {
        val index = indexOfStation(model.selectedId(), stations)
        withView {
            showStations(index, stations)
        }
    }

    companion object {
        private const val EPG_REFRESH_SECONDS = 30L
    }
}
