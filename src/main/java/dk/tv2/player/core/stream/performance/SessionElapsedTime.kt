package dk.tv2.player.core.stream.performance

import dk.tv2.player.core.utils.rx.subscribeObservable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable

import app.util.addItem

import java.util.concurrent.TimeUnit

/**
 * Session elapsed time producer. Can be started and stopped at will. The elapsed time is reset to `0` whenever this
 * class is started or stopped
 */
class SessionElapsedTime(
   private val scheduler: Scheduler = AndroidSchedulers.mainThread()
) {
   private var elapsedMillis = 0L
   private val callbacks = mutableListOf<(Long, Long) -> Unit>()
   private var disposable: Disposable = Disposable.disposed()

   private fun resetElapsed() {
      // Disposing before zeroing keeps a pending tick from adding to the fresh count. It also
      // keeps a repeated start() from leaving two intervals running.
      disposable.dispose()
      elapsedMillis = 0L
   }

   private fun advance() {
      elapsedMillis += INTERVAL_MILLIS
      // Callbacks get the running total and the step, e.g. (300, 100) on the third tick. The total
      // counts ticks, not wall-clock time.
      callbacks.forEach { it(elapsedMillis, INTERVAL_MILLIS) }
   }

   /**
    * Starts ticking
    */
   fun start() {
      resetElapsed()
      disposable = Observable.interval(INTERVAL_MILLIS, TimeUnit.MILLISECONDS, scheduler).repeat().subscribeObservable {
         advance()
      }
   }

   /**
    * Stops ticking
    */
   fun stop() {
      resetElapsed()
   }

   /**
    * Adds a callback to receive elapsed time calls
    */
   fun addCallback(callback: (Long, Long) -> Unit) {
      callbacks.addItem(callback)
   }

   /**
    * Removes a callback
    */
   fun removeCallback(callback: (Long, Long) -> Unit) {
      callbacks.remove(callback)
   }

   companion object {
      private const val INTERVAL_MILLIS = 100L
   }
}
