/*
 * Keeps a server-side concurrency lock in step with player events. When a video loads, or the
 * first video stream of an ad request, and it has a non-empty concurrency url, the start position
 * is stored and the lock schedule from the use case is subscribed. Unknown-host, socket-timeout
 * and connect failures wait for connectivity to return and then start the schedule again. Play,
 * pause, stop, seek and position ticks send one-shot updates, and a finished session unlocks. All
 * subscriptions share one CompositeDisposable, and starting, retrying, unlocking or handling an
 * error clears it, which also cancels pending updates.
 */
package dk.tv2.player.ovp.concurrency

import ads.AdStreamRequest
import app.playback.PlaybackMedia
import dk.tv2.player.core.utils.rx.subscribeCompletable
import dk.tv2.player.core.utils.rx.subscribeObservable
import app.stream.AdInfo
import dk.tv2.player.core.stream.video.VideoStream
import dk.tv2.player.ovp.connectivity.ConnectivityUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import player.listener.PlayerListener
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class ConcurrencyProvider(
        private val concurrencyUseCase: ConcurrencyUseCase,
        private val connectivityUseCase: ConnectivityUseCase
) : PlayerListener {

    // Progress in seconds
    private var progress: Int? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    //region lock

    private fun convertFromMillisToSeconds(position: Long): Int {
        // Truncates toward zero and narrows to Int, e.g. 1999 ms gives 1 and 65000 ms gives 65.
        return TimeUnit.MILLISECONDS.toSeconds(position).toInt()
    }

    private fun doOnNetworkError(error: Throwable, action: () -> Unit) {
        // Clearing disposes every tracked subscription, in-flight updates included, so any other
        // error type leaves no schedule running and nothing retries.
        disposables.clear()
        if (error is UnknownHostException
                || (error is SocketTimeoutException)
                || (error is ConnectException)) {
            action.invoke()
        }
    }

    private fun initConcurrencySchedule(concurrency: PlaybackMedia.Concurrency): Observable<PlaybackMedia.Concurrency> {
        // The progress value is read when this is subscribed, not when it is built, so a restart
        // resumes from the latest known second and falls back to 0 if none is known yet.
        return Observable.create { emitter ->
            val currentProgress = progress ?: 0
            val disposable = concurrencyUseCase.startLock(concurrency, currentProgress)
                    .subscribeObservable(
                            onNext = { concurrencyLock ->
                                emitter.onNext(concurrencyLock)
                            },
                            onError = { error ->
                                if (!emitter.isDisposed) emitter.onError(error)
                            })
            // The inner startLock subscription is tracked in the shared composite, so a later
            // clear stops the schedule too.
            disposables.add(disposable)
        }
    }

    private fun restartConcurrencyWhenConnected(concurrency: PlaybackMedia.Concurrency) {
        disposables.clear()
        // Waits only for the first emission that reports a connection, then subscribes to the
        // schedule once.
        val connectivity = connectivityUseCase.observeConnectivity()
                .filter { it }
                .take(1)
        val disposable = connectivity.subscribeObservable(
                onNext = {
                    val scheduleDisposable = initConcurrencySchedule(concurrency)
                            .subscribeObservable(
                                    onError = { error ->
                                        doOnNetworkError(error) {
                                            // The retry is recursive, so restarts repeat for as
                                            // long as each failure is one of the three network
                                            // types.
                                            restartConcurrencyWhenConnected(concurrency)
                                        }
                                    })
                    disposables.add(scheduleDisposable)
                },
                onError = {
                    doOnNetworkError(it) {
                        restartConcurrencyWhenConnected(concurrency)
                    }
                })
        disposables.add(disposable)
    }

    private fun startConcurrencySchedule(video: AdInfo) {
        // Content that is not a VideoStream is ignored, and an empty concurrency url means no lock
        // is taken.
        if (video !is VideoStream) return
        if (video.concurrency.url.isNotEmpty()) {
            disposables.clear()
            // Seeds the schedule's starting second from the load position.
            progress = convertFromMillisToSeconds(video.positionMs)
            val disposable = initConcurrencySchedule(video.concurrency)
                    .subscribeObservable(
                            onError = {
                                doOnNetworkError(it) {
                                    restartConcurrencyWhenConnected(video.concurrency)
                                }
                            }
                    )
            disposables.add(disposable)
        }
    }


    private fun unlockConcurrency() {
        // Clearing first stops the running schedule before the unlock request is sent.
        disposables.clear()
        val disposable = concurrencyUseCase.unlock()
                .subscribeCompletable()
        disposables.add(disposable)
    }

    //endregion

    //region callbacks

    override fun onVideoLoaded(video: AdInfo) {
        super.onVideoLoaded(video)
        startConcurrencySchedule(video)
    }

    override fun onSessionFinished() {
        super.onSessionFinished()
        unlockConcurrency()
    }

    override fun onPausing() {
        super.onPausing()
        val disposable = concurrencyUseCase.updateLock(UserConcurrencyAction.PAUSE)
                .subscribeCompletable()
        disposables.add(disposable)
    }

    override fun onPlaying() {
        super.onPlaying()
        val disposable = concurrencyUseCase.updateLock(UserConcurrencyAction.PLAY)
                .subscribeCompletable()
        disposables.add(disposable)
    }

    override fun onStopRequested() {
        super.onStopRequested()
        val disposable = concurrencyUseCase.updateLock(UserConcurrencyAction.STOP)
                .subscribeCompletable()
        disposables.add(disposable)
    }


    //endregion

    //region pulse

    override fun onPlaybackPositionChanged(positionMs: Long) {
        super.onPlaybackPositionChanged(positionMs)
        val currentProgress = convertFromMillisToSeconds(positionMs)
        progress = currentProgress
        // The tracked value is assigned only after subscribing. The doFinally call can then remove
        // the finished update from the composite, so frequent position ticks do not pile up there.
        var tracked: Disposable? = null
        val disposable = concurrencyUseCase.updateProgress(currentProgress)
                .doFinally { tracked?.let { disposables.delete(it) } }
                .subscribeCompletable()
        tracked = disposable
        // If the update finished during subscribe, tracked was still null when doFinally ran, so
        // it is added only while it still reports itself live.
        if (!disposable.isDisposed) disposables.add(disposable)
    }

    override fun onSeekTo(positionMs: Long) {
        super.onSeekTo(positionMs)
        val currentProgress = convertFromMillisToSeconds(positionMs)
        progress = currentProgress
        // A seek sends SCRUB with the new second, and this also becomes the start point for any
        // restarted schedule.
        val disposable = concurrencyUseCase.updateLock(UserConcurrencyAction.SCRUB, currentProgress)
                .subscribeCompletable()
        disposables.add(disposable)
    }

    //endregion

    override fun onAdLoaded(ad: AdInfo) {
        super.onAdLoaded(ad)
        // Only an AdStreamRequest is used, and only its first video stream. Otherwise no schedule
        // starts.
        val adRequest = ad as? AdStreamRequest
        val videoStream = adRequest?.videoStreams?.firstOrNull()
        if (videoStream != null) {
            startConcurrencySchedule(videoStream)
        }
    }

}
