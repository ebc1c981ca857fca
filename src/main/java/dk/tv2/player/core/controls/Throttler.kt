/*
 * Runs the first action given in each timeout window and drops the rest, by pushing actions
 * through a subject filtered with throttleFirst. cancel ends the subscription, and the next
 * throttle call starts a fresh one with a new window.
 */
package dk.tv2.player.core.controls

import dk.tv2.player.core.utils.rx.subscribeObservable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class Throttler(
  private val timeout: Long = 1000,
  private val unit: TimeUnit = TimeUnit.MILLISECONDS,
  private val scheduler: Scheduler = Schedulers.computation(),
) {
  private val openSubject: PublishSubject<() -> Unit> = PublishSubject.create()

  private var pending: Disposable = Disposable.disposed()

  fun cancel() {
    pending.dispose()
  }

  fun throttle(action: () -> Unit) {
    if (pending.isDisposed) {
      pending = openSubject
        .throttleFirst(timeout, unit, scheduler)
        .subscribeObservable({ it.invoke() })
    }
    // The subscription has to exist before emitting, because a PublishSubject does not replay
    // earlier items to later subscribers.
    openSubject.onNext(action)
  }

  companion object
}
