/*
 * Gives presenter tests one TestScheduler in place of the Rx computation scheduler, installed
 * before each test and removed after it. bindItem creates and binds a view holder, moves the
 * scheduler 200 ms ahead and drains the main looper, so the returned view shows the first timed
 * update.
 */
package app.presenters

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.leanback.widget.Presenter
import epg.EpgContract
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A timed card's presenter, its timers on the test's scheduler: an item is bound as the card's timer first does. */
abstract class CardTimerTestBase<P> where P : Presenter, P : EpgContract {
    private val scheduler = TestScheduler()
    protected val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.leanback.R.style.Theme_Leanback)
    protected abstract val presenter: P

    @Before
    fun timers() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun reset() {
        presenter.onPause()
        RxJavaPlugins.reset()
    }

    protected fun bindItem(item: Any): View {
        val holder = presenter.onCreateViewHolder(FrameLayout(context))
        presenter.onBindViewHolder(holder, item)
        scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS)
        // Runs any tasks queued on the main looper, so the views reflect the tick before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return holder.view
    }

    /**
     * The !! fails the test with a NullPointerException when the view has no child with that id.
     */
    protected fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    protected fun View.shows(id: Int): Boolean = findViewById<View>(id)!!.visibility == View.VISIBLE
}
