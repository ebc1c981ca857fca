/*
 * Marks the player as in background only after a delay. Each onBackgroundClose call restarts a
 * timer; when the timer fires, inBackground turns true and the given action runs. cancelTimer and
 * reset stop a pending timer, and reset also clears the flag.
 */
package dk.tv2.player.core.controls

import dk.tv2.player.core.utils.rx.subscribeObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BackgroundHandler(
  private val timeout: Long = 1000,
  private val unit: TimeUnit = TimeUnit.SECONDS,
  private val scheduler: Scheduler = Schedulers.computation(),
  private var subscription: Disposable = Disposable.disposed(),
  inBackground: Boolean = false,
) {
  var inBackground = inBackground
    private set

  fun cancelTimer() {
    subscription.dispose()
  }

  fun reset() {
    inBackground = false
    subscription.dispose()
  }

  fun onBackgroundClose(action: () -> Unit) {
    // Disposing first means only the latest action can fire, and the flag stays false until a full
    // timeout passes again.
    cancelTimer()
    inBackground = false
    subscription = Observable
      .timer(timeout, unit, scheduler)
      .subscribeObservable({
        inBackground = true
        action()
      })
  }

  companion object
}
