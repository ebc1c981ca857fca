/*
 * Card view that delays focus gained through up or down navigation by 200 ms on the main thread,
 * and passes every other focus change through at once. Only the latest delayed gain is tracked, so
 * a loss of focus or a horizontal gain disposes it and a stale gain cannot land after focus has
 * moved on.
 */
package app.presenters

import android.content.Context
import android.graphics.Rect
import androidx.annotation.LayoutRes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

open class FocusDelayLayout(
    @LayoutRes layoutId: Int,
    context: Context
) : BaseInflatedCardView(layoutId, context) {

    /**
     * Starts disposed, so dispose() is a no-op before any delayed focus has been scheduled.
     */
    private var pendingFocusDisposable = Disposable.disposed()

    // Focus gained by moving up or down is applied after a short delay; any other change cancels a pending one.
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus && (direction == FOCUS_UP || direction == FOCUS_DOWN)) {
            pendingFocusDisposable = Completable.complete()
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { super.onFocusChanged(true, direction, previouslyFocusedRect) }
        } else {
            pendingFocusDisposable.dispose()
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        }
    }
}
