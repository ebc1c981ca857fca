/*
 * A single-line text view with a fading edge that starts scrolling as a marquee one second after
 * startMarquee runs and shows still text otherwise. Both constructors do the same setup and end in
 * stopMarquee. disposable holds the pending delay, so stopMarquee cancels a start that has not
 * fired yet and also turns the marquee off.
 */
package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SlidingTextView : androidx.appcompat.widget.AppCompatTextView {
    /**
     * Starts as an already-disposed handle, so stopMarquee can always call dispose even before any
     * timer exists.
     */
    var disposable: Disposable = Disposables.disposed()

    constructor(context: Context) : super(context) {
        setSingleLine(true)
        isHorizontalFadingEdgeEnabled = true
        stopMarquee()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setSingleLine(true)
        isHorizontalFadingEdgeEnabled = true
        stopMarquee()
    }

    /** Stop marquee effect  */
    override fun stopMarquee() {
        disposable.dispose()
        ellipsize = null
    }

    /** Start marquee effect  */
    override fun startMarquee() {
        // Observable.timer emits on a background scheduler, so observeOn moves the view changes
        // back to the main thread.
        disposable = Observable.timer(1, TimeUnit.SECONDS) // enable the marquee after a one-second delay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Long> {
                            // Setting ellipsize to MARQUEE turns on the scrolling, and the repeat
                            // limit of 100 caps how many times the text scrolls.
                            ellipsize = TextUtils.TruncateAt.MARQUEE
                            marqueeRepeatLimit = 100
                        })
    }
}
