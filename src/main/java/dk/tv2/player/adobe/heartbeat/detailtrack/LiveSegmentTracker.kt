/*
 * Drives live-stream segment tracking for the Adobe heartbeat and the live segment ad tracker from
 * player events. When the player goes live and `state` reports live available, it stops any
 * earlier tracking, loads segment data once and then runs a `track` step on `scheduler` about
 * every second. It also reloads data every 300 seconds. Each tick reads the shared `state` to end
 * ads, finish the session and forward pending meta. Every subscription lives in one
 * `CompositeDisposable` that `finishTracking` disposes and replaces.
 */
package dk.tv2.player.adobe.heartbeat.detailtrack

import android.util.Log
import dk.tv2.player.adobe.heartbeat.AdobeHeartbeatTracker
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.utils.rx.subscribeObservable
import dk.tv2.player.core.utils.rx.subscribeSingle
import events.PlayerEventListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class LiveSegmentTracker(
    private val useCase: SegmentDataUseCase,
    private val ovpAdobeHeartbeat: AdobeHeartbeatTracker,
    private val liveSegmentAdTracker: LiveSegmentAdTracker,
    private val state: LiveSegmentState = DefaultLiveSegmentState(),
    private var disposable: CompositeDisposable = CompositeDisposable(),
    private val scheduler: Scheduler = AndroidSchedulers.mainThread(),
) : PlayerEventListener {

    override fun onSessionStarted(info: Meta) {
        state.startSession(info)
    }

    override fun onSessionFinished() {
        finishTracking()
    }

    override fun onLive() {
        handleLive()
    }

    override fun onFinished() {
        finishTracking()
    }

    // Runs one tracking step every second.
    private fun startTracking() {
        // Each pass waits one second on `scheduler`, emits, completes and is resubscribed by
        // `repeat`, so `track` keeps running until the disposable is disposed.
        Observable.just(Unit)
            .delay(1000, TimeUnit.MILLISECONDS, scheduler)
            .observeOn(scheduler)
            .repeat()
            .subscribeObservable {
                track()
            }.also {
                disposable.add(it)
            }
    }

    // Reloads the segment data every 300 seconds.
    private fun dataUpdateTask() =
        Observable.just(Unit).observeOn(scheduler).delay(300, TimeUnit.SECONDS, scheduler).repeat()
            .subscribeObservable {
                // The reload reads `currentSegment()` at the moment it fires. Adding it to the
                // same composite lets `finishTracking` cancel an in-flight request.
                disposable.add(
                    useCase
                        .load(state.currentSegment())
                        .subscribeSingle(
                            onSuccess = {
                                state.onNewData(it)
                            },
                            onError = { exception ->
                                Log.e(javaClass.simpleName, exception.message ?: "")
                            })
                )
            }

    /**
     * This only builds the `Single`; `loadDataAndTrack` subscribes to it. The loaded data is
     * stored as a side effect in `doOnSuccess`.
     */
    private fun dataDownloadTask() =
        useCase.load(state.currentSegment())
            .subscribeOn(scheduler)
            .doOnSuccess { state.onNewData(it) }

    private fun syncState() {
        // Any active ad break is closed first, and its playing ad is ended and stopped before the
        // live check below.
        if (state.isAdBreakActive()) {
            state.endAdBreak()
            if (state.isAdPlaying()) {
                liveSegmentAdTracker.endAd()
                state.stopAdPlaying()
            }
        }

        // Outside live, the ad flags are reset even when no ad was playing.
        if (!state.isLive()) {
            if (state.isAdPlaying()) {
                liveSegmentAdTracker.endAd()
            }
            if (state.isSegmentAdActive()) {
                liveSegmentAdTracker.resetAd()
            }
            state.stopAdPlaying()
            state.resetTracking()
        }

        // A finished state drops segments and the snapshot before the heartbeat is told to finish.
        if (state.isFinished()) {
            state.clearSegments()
            state.clearSnapshot()
            ovpAdobeHeartbeat.onFinished()
        }
    }

    private fun handleMetaChange() {
        if (state.hasPendingMeta()) {
            val meta = state.pendingMeta()
            // The pending meta is cleared before it is sent, so each value reaches the heartbeat
            // once.
            state.clearPendingMeta()
            ovpAdobeHeartbeat.trackContentMeta(meta)
            state.resetMeta()
        }

        if (state.hasCurrentMeta()) {
            val meta = state.currentMeta()
            // Ad content starts only when no segment ad is already active. Ad meta is still
            // tracked on every tick that has current meta.
            if (!state.isSegmentAdActive()) {
                state.resetSegmentAd()
                liveSegmentAdTracker.startAdContent(meta)
            }
            state.markMetaHandled()
            liveSegmentAdTracker.trackAdMeta(meta)
        }

    }

    private fun loadDataAndTrack() {
        val d1 = dataDownloadTask()

        // `doFinally` starts the ticks after the load either succeeds or fails. The empty success
        // handler is enough because `doOnSuccess` already stored the data.
        d1.doFinally {
            startTracking()
        }.subscribeSingle({

        }, { e ->
            Log.e(javaClass.simpleName, e.message ?: "")
        }).let {
            disposable.add(it)
        }

        // The first reload happens 300 seconds after this call.
        disposable.add(dataUpdateTask())
    }

    private fun track() {
        // Order matters: the state is reset, then the ad and finish status is synced, then meta is
        // handled.
        resetState()
        syncState()
        handleMetaChange()
    }

    private fun resetState() {
        state.reset()
    }

    private fun finishTracking() {
        liveSegmentAdTracker.resetAd()
        ovpAdobeHeartbeat.onFinished()

        // A disposed `CompositeDisposable` disposes anything added later, so a fresh one is needed
        // before tracking can restart.
        disposable.dispose()
        disposable = CompositeDisposable()

        state.clear()
    }

    private fun handleLive() {
        if (state.isLiveAvailable()) {
            // The segment data is emptied before the old tracking is torn down and reloaded.
            state.onNewData(emptyList())
            finishTracking()
            loadDataAndTrack()
        }
    }


    companion object
}
