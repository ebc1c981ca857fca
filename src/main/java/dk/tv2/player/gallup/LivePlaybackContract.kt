package dk.tv2.player.gallup

import app.rx2.subscribeObservable
import app.time.TimeProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Hands the wall-clock time in seconds on once a second, from start until stop. */
class LivePlaybackContract(private val timeProvider: TimeProvider = TimeProvider()) {
    private var timer: Disposable = Disposable.disposed()

    fun start(onTick: (Long) -> Unit) {
        timer.dispose()
        timer = Observable.interval(1, TimeUnit.SECONDS).subscribeObservable({ onTick(timeProvider.now()) })
    }

    fun stop() = timer.dispose()
}
