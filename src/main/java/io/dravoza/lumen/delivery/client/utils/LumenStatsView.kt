/*
 * A debug overlay inflates a stats layout, reveals or hides a stats panel by touch, and renders
 * the SDK state and per-CDN statistics it receives as a listener. Every UI update is launched on a
 * main-looper dispatcher under one supervisor job, so callbacks may arrive on any thread. That job
 * is cancelled when the view detaches from its window. The state label is written into a running
 * chronometer's format string. Statistics are built as an HTML string and shown in a scrollable
 * TextView.
 */
package io.dravoza.lumen.delivery.client.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import io.dravoza.jericho.bridge.utils.internal.utils.ActionCounter
import io.dravoza.jericho.bridge.utils.internal.utils.PrettyConverter
import io.dravoza.jericho.bridge.utils.internal.utils.fromHtmlSR
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorStats
import io.dravoza.lumen.delivery.client.core.R
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal class LumenStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LumenStreamStatsStateListener<LumenOrchestratorStats, LumenSdkState> {


    /**
     * Parent of every launched UI update; cancelling it on detach stops updates that have not run
     * yet.
     */
    private val supervisor = SupervisorJob()
    /**
     * Posts work to the main thread so views are only touched there.
     */
    private val dispatcher: HandlerDispatcher = Handler(Looper.getMainLooper()).asCoroutineDispatcher()
    /**
     * Starting value that the constructor renders before any real state arrives.
     */
    private var lastState: LumenSdkState = LumenSdkState.UNUSABLE

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.stats_view_element, this, true)
        val actionCounter = ActionCounter(5, 2000)

        // The stats panel is revealed once the counter accepts a touch-down on the trigger view
        findViewById<View>(R.id.vv_visibility_trigger)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && actionCounter.action()) {
                // Returning true consumes the touch-down once the panel is shown.
                showStats()
                true
            } else {
                // Returning false leaves the touch for other handlers.
                false
            }
        }

        findViewById<Button>(R.id.vv_close_statsview)?.setOnClickListener {
            // Only hides the panel; the chronometer keeps counting.
            findViewById<LinearLayout>(R.id.vv_stats_layout)?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.vv_stats_tv)?.apply {
            movementMethod = ScrollingMovementMethod()
        }

        findViewById<Chronometer>(R.id.vv_activation_chrono)?.start()
        // isInit forces this first render, since lastState already equals the state passed in.
        updateState(lastState, true)
        // Shows "Nb CDNs = 0" until real stats arrive.
        onNewStats(LumenOrchestratorStats.empty())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        supervisor.cancel()
    }

    fun showStats() {
        findViewById<LinearLayout>(R.id.vv_stats_layout)?.visibility = View.VISIBLE
    }

    private fun isActivateed() = true

    fun updateState(newState: LumenSdkState, isInit: Boolean = false) {
        synchronized(this) {
            // A repeated state is dropped; UNUSABLE followed by UNUSABLE triggers only one update.
            if (!isInit && lastState == newState) { return }
            lastState = newState

            // The lock covers only the compare and assign; the label change runs later on the main
            // thread.
            GlobalScope.launch(supervisor + dispatcher) {
                findViewById<Chronometer>(R.id.vv_activation_chrono)?.apply {
                    // Chronometer fills %s with the elapsed time, giving for example "UNUSABLE,
                    // duration: 01:05".
                    format = "${newState.toString().uppercase()}, duration: %s"
                }
            }
        }
    }

    override fun onNewState(newState: LumenSdkState) {
        updateState(newState)
    }

    override fun onNewStats(newStats: LumenOrchestratorStats) {
        GlobalScope.launch(supervisor + dispatcher) {
            findViewById<TextView>(R.id.vv_stats_tv)?.let { tv ->
                tv.text = with(StringBuilder()) {
                    // Line breaks are HTML tags because the whole text is converted from HTML
                    // below.
                    fun nl(count : Int = 1) = repeat(count) { append("<br>") }

                    append("Nb CDNs = ${newStats.cdns.size}")
                    nl(2)

                    // Each CDN block is a bold name and six metric lines, each followed by one
                    // break, then an extra break before the next block.
                    newStats.cdns.forEach { stats ->
                        arrayOf(
                            "<strong>${stats.name}</strong>",
                            "Download: ${PrettyConverter.bytesToReadableFormat(stats.downloadedBytes.toLong())}",
                            "Bandwidth: ${PrettyConverter.bytesToReadableFormat(stats.bandwidth.toLong())}/s",
                            "Global score: ${stats.globalScore}",
                            "Business score: ${stats.businessScore}",
                            "Qos score: ${stats.qosScore}",
                            "Error count: ${stats.errorCount}"
                        ).forEach { statLine ->
                            append(statLine)
                            nl()
                        }
                        nl()
                    }
                    // The converted result of fromHtmlSR is the value of the with block and
                    // becomes the TextView's text.
                    toString().fromHtmlSR()
                }
            }
        }
    }
}
