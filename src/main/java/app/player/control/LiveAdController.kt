/*
 * Tracks ads on a live channel by polling a playback state object. Going live with no segment data
 * resets the session and loads the channel's segments once and then every 300 seconds, and the end
 * of the first load starts a one-second ticker. Each tick recomputes the current and next segments
 * and turns their changes into tracker and heartbeat proxy events, while all subscriptions share
 * one composite disposable that a session reset replaces.
 */
package app.player.control

import android.util.Log
import app.analytics.adobe.OvpAdobeHeartbeatProxy
import app.rx2.subscribeObservable
import app.rx2.subscribeSingle
import dk.tv2.player.core.meta.Meta
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import player.listener.PlayerListener
import java.util.concurrent.TimeUnit

class LiveAdController(
	private val useCase: ApolloMetaLoader,
	private val ovpAdobeHeartbeat: OvpAdobeHeartbeatProxy,
	private val liveSegmentAdTracker: HeartbeatMetaTracker,
	private val state: PlaybackController = PlaybackStateImpl(),
	private var disposable: io.reactivex.rxjava3.disposables.CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable(),
	private val scheduler: Scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread(),
) : PlayerListener {

	private fun handleAdTransitions() {
		if (state.isMuted()) {
			val currentMeta = state.getCurrentMeta()
			state.previous()
			ovpAdobeHeartbeat.onStart(currentMeta)
			state.play()
		}

		if (state.isBuffering()) {
			val meta = state.getMeta()
			if (!state.isAdPlaying()) {
				state.pause()
				liveSegmentAdTracker.updateMeta(meta)
			}

			state.reset()
			liveSegmentAdTracker.switchMeta(meta)
		}
	}

	/**
	 * Just, delay and repeat produce one tick about every second, and the ticker runs until the
	 * composite holding it is disposed.
	 */
	private fun scheduleTicker() {
		val ticker = Observable.just(Unit)
			.delay(1000L, TimeUnit.MILLISECONDS, scheduler)
			.subscribeOn(scheduler)
			.repeat()
		disposable.add(ticker.subscribeObservable(
			{ onTick() }
		))
	}

	private fun onTick() {
		runUpdateCycle()
	}

	private fun resetSession() {
		liveSegmentAdTracker.reset()
		ovpAdobeHeartbeat.onFinished()
		// A disposed CompositeDisposable disposes anything added later straight away, so a fresh
		// one is needed before startFetchLoop adds new subscriptions.
		disposable.dispose()
		disposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
		state.clear()
	}

	/**
	 * Order matters: retry recomputes the segments first, then changes are compared against the
	 * released and committed segments, then tracking is started or switched.
	 */
	private fun runUpdateCycle() {
		updateTrackingState()
		applyStateChanges()
		handleAdTransitions()
	}

	private fun fetchTrackingData(): Single<List<Any>> {
		return useCase.loadByGuid(state.getTitle())
			.subscribeOn(scheduler)
			.doOnSuccess {
				storeTrackingData(it)
			}
	}

	/**
	 * Each repeat subscribes again and waits another 300 seconds, so the first refresh comes 300
	 * seconds after startFetchLoop.
	 */
	private fun startPeriodicRefresh(): Disposable {
		val ticker = Observable.just(Unit)
			.subscribeOn(scheduler)
			.delay(300L, TimeUnit.SECONDS, scheduler)
			.repeat()

		return ticker.subscribeObservable(
			{ refreshAdData() }
		)
	}

	private fun refreshAdData() {
		disposable.add(
			subscribeSingle(
				useCase.loadByGuid(state.getTitle()),
				::storeTrackingData,
				::logPlaybackError
			)
		)
	}

	private fun storeTrackingData(data: List<Any>) {
		state.setPlaylist(data)
	}

	private fun logPlaybackError(cause: Throwable) {
		Log.e(this::class.java.simpleName, cause.message ?: "")
	}

	private fun updateTrackingState() {
		state.retry()
	}

	private fun applyStateChanges() {
		if (state.isPrepared()) {
			state.release()
			if (state.isLive()) {
				liveSegmentAdTracker.finishTracking()
				state.seekToStart()
			}
		}

		if (!state.isFullscreen()) {
			if (state.isLive()) {
				liveSegmentAdTracker.finishTracking()
			}
			if (state.isAdPlaying()) {
				liveSegmentAdTracker.reset()
			}
			state.seekToStart()
			state.mute()
		}

		if (state.isCompleted()) {
			state.next()
			state.skipAd()
			ovpAdobeHeartbeat.onFinished()
		}
	}

	private fun startFetchLoop() {
		disposable.add(
			subscribeSingle(
				fetchTrackingData().doFinally(::onFetchFinished),
				::onDataLoaded,
				::logFetchError
			)
		)
		disposable.add(startPeriodicRefresh())
	}

	private fun onDataLoaded(it: List<Any>) {
		// The data is already stored in doOnSuccess
	}

	private fun logFetchError(cause: Throwable) {
		Log.e(this::class.java.simpleName, cause.message ?: "")
	}

	private fun onFetchFinished() {
		scheduleTicker()
	}

	/**
	 * Runs only while the state holds no segment data, null or empty.
	 */
	private fun restartOnEmpty() {
		if (state.hasNext()) {
			state.setPlaylist(emptyList<Any>())
			resetSession()
			startFetchLoop()
		}
	}

	override fun onFinished() {
		resetSession()
	}

	override fun onLive() {
		restartOnEmpty()
	}

	override fun onSessionFinished() {
		resetSession()
	}

	/**
	 * setMeta also drops stored segment data, so the next onLive restarts the fetch loop.
	 */
	override fun onSessionStarted(info: Meta) {
		state.setMeta(info)
	}
}
