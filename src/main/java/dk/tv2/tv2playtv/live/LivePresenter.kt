/*
 * Drives the live screen. On start it subscribes to the model's stations and passes each emission
 * to the view, asks the view to refresh EPG data every 30 seconds, and tracks the "/live" page.
 * All subscriptions go into one CompositeDisposable, which dispose() tears down. onCancel
 * resubscribes to the stations stream in place of the earlier one. Item clicks and selections go
 * straight to the view.
 */
package dk.tv2.tv2playtv.live

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import app.lanmevel.artUrl
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LivePresenter(
    private val model: LiveModel,
    private val scheduler: Scheduler,
    private val adobeService: AdobeAnalytics,
    errorResolver: ErrorResolver
) : BasePresenterImpl<LiveView>(
    errorResolver
), LiveController {

    /**
     * Results arrive on the injected scheduler and errors go to handleError. The subscription is
     * added to disposables so dispose() cancels it, and returned so that it can be replaced.
     */
    private fun <T> subscribe(flowable: Flowable<T>, work: (t: T) -> Unit): Disposable {
        return flowable.observeOn(scheduler)
            .subscribe(
                work,
                Consumer { cause -> handleError(cause) }
            )
            .also { disposables.add(it) }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var stationsDisposable: Disposable? = null

    private fun startRefreshEpgIntervalObserver() {
        // CompositeDisposable.remove also disposes the old stations subscription, so repeated
        // onStart or onCancel calls keep at most one running.
        stationsDisposable?.let { disposables.remove(it) }
        stationsDisposable = subscribe(model.stations()) { value ->
            withView { this.showStations(value, IcIdData()) }
        }
    }

    private fun startRefreshUiEpgDataIntervalObserver() {
        // Emits at once and then every 30 seconds on the main thread, not on the injected
        // scheduler.
        disposables.add(
            Flowable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    withView { this.refreshEpgData() }
                }
        )
    }

    override fun dispose() {
        // After this the composite disposes anything added to it, so subscriptions made by any
        // later onStart are cancelled at once.
        disposables.dispose()
    }

    override fun onItemClicked(station: Entity.Broadcast, icIdData: IcIdData) {
        withView { playStation(station, icIdData) }
    }

    override fun onStart() {
        startRefreshEpgIntervalObserver()
        startRefreshUiEpgDataIntervalObserver()
        adobeService.trackPage("/live")
    }

    override fun onItemSelected(entity: Entity) {
        (withView { showImage(entity.artUrl) })
    }

    override fun onCancel() {
        startRefreshEpgIntervalObserver()
    }
}
