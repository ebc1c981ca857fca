/*
 * Binds programme guide entries (EpgViewData) into EpgViewHolder cards and keeps them current
 * while they are on screen. Each bind subscribes to a stream from RxTimers and stores the
 * subscription under the view holder's hash code. Rebinding, unbinding or onPause disposes it, and
 * each item the stream emits rebinds the card through bindHolderData on the main thread.
 * updateTiming and bindHolderData both call bindStatus, which picks the label, badge and indicator
 * from whether the programme starts soon, has started or has finished. bindHolderData then adds
 * live progress or a countdown, with start and stop turned from seconds into milliseconds before
 * formatting.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import epg.EpgContract
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import logging.ErrorLogger
import app.time.TimeProvider
import app.timing.RxTimers
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.GridViewUtils
import app.lanmevel.hasStarted
import app.lanmevel.isFinished
import app.lanmevel.startsSoon
import app.ui.binding.ProgramDetailBinding
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class EpgPresenter internal constructor(
    private val timer: RxTimers,
    private val formatter: DateTimeRangeFormatter,
    private val timeFormatter: DurationFormatter,
    private val timeProvider: TimeProvider = TimeProvider.DEFAULT
) : Presenter(), EpgContract {

    private val disposables = HashMap<Int, Disposable>()

    /**
     * This is handed to each holder when it is bound, so a change reaches only holders bound
     * afterwards.
     */
    var icIdData: IcIdData = IcIdData()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ProgramDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Only a HorizontalGridView parent gets GridViewUtils configuration; any other parent is
        // used as it is.
        val gridLayout = parent as? HorizontalGridView

        if (gridLayout != null) {
            GridViewUtils.configure(gridLayout)
        }

        // Gaining focus shows the highlight foreground and losing it removes the highlight.
        return EpgViewHolder(binding.root, binding).also { holder ->
            binding.root.setOnFocusChangeListener { view, b -> holder.setHighlight(b) }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder as EpgViewHolder).bindIcIdData(icIdData)

        if (item is EpgViewData) {
            // The block given to the timer refreshes the title, time, status and cover through
            // updateTiming. Stream items rebind through bindHolderData, and errors go to
            // ErrorLogger. put returns any subscription stored earlier for this holder, and
            // disposing it means one holder never keeps two live subscriptions.
            timer.schedulePeriodic(AndroidSchedulers.mainThread()) {
                updateTiming(viewHolder, item)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bindHolderData(viewHolder, item) }, ErrorLogger::logError)
                .also { disposables.put(viewHolder.hashCode(), it)?.dispose() }
        }
    }

    private fun updateTiming(holder: ViewHolder, data: EpgViewData) {
        (holder as? EpgViewHolder)?.let {
            it.setTitle(data.presentationTitle)

            // This converts seconds to milliseconds; for example, a start of 1,700,000,000 s
            // becomes 1,700,000,000,000 ms.
            val start = TimeUnit.SECONDS.toMillis(data.start.toLong())
            val stop = TimeUnit.SECONDS.toMillis(data.stop.toLong())

            holder.setTime(formatter.formatTimeRange(start, stop))
            bindStatus(holder, data)
            holder.loadCover(data.imageUrl)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // Only the entry whose key is this holder's hash code is disposed, and remove then drops
        // it. hideAll blanks the card for reuse.
        disposables.forEach { (key, value) -> if (key == viewHolder.hashCode()) value.dispose() }

        disposables.remove(viewHolder.hashCode())

        (viewHolder as? EpgViewHolder)?.hideAll()
    }

    /**
     * Every live subscription is disposed, so no card refreshes again until it is bound anew.
     */
    override fun onPause() {
        disposables.forEach { (_, value) -> value.dispose() }
        disposables.clear()
    }

    private fun bindHolderData(holder: ViewHolder, data: EpgViewData) {
        (holder as? EpgViewHolder)?.let {
            val start = TimeUnit.SECONDS.toMillis(data.start.toLong())
            val stop = TimeUnit.SECONDS.toMillis(data.stop.toLong())
            val time = timeProvider.nowMillis()

            holder.setTime(formatter.formatTimeRange(start, stop))

            bindStatus(holder, data)

            // A started programme gets a progress bar and loses its details and indicator. One not
            // yet started gets a countdown and shows the indicator only when hasVod is true.
            when (data.hasStarted()) {
                true -> {
                    holder.loadCover(data.imageUrl)
                    bindLiveProgress(holder, time, start, stop)
                    holder.hideDetails()
                    holder.hideIndicator()
                }
                else -> {
                    holder.loadCover(data.imageUrl)
                    bindTimeRange(holder, data)
                    // Both branches hide the progress bar and badge; only the indicator differs.
                    when (data.hasVod) {
                        true -> {
                            holder.showIndicator()
                            holder.hideProgress()
                            holder.hideBadge()
                        }
                        else -> {
                            holder.hideIndicator()
                            holder.hideProgress()
                            holder.hideBadge()
                        }
                    }
                }
            }
        }
    }

    private fun updateActions(holder: EpgViewHolder, data: EpgViewData) {
        // A playable GUID hides the indicator, while any other GUID shows it and also collapses
        // the details. Both cases show the upcoming label.
        when (BroadcastFilter.isPlayableGuid(data.contentProviderGuid)) {
            true -> {
                holder.hideIndicator()
                holder.showUpcomingLabel()
                holder.hideProgress()
                holder.hideBadge()
            }
            else -> {
                holder.showIndicator()
                holder.showUpcomingLabel()
                holder.hideProgress()
                holder.hideDetails()
                holder.hideBadge()
            }
        }
    }

    private fun bindStatus(holder: EpgViewHolder, data: EpgViewData) {
        // Order of checks: starting soon first, then started, then finished.
        when (data.startsSoon()) {
            true -> updateActions(holder, data)
            else -> {
                when (data.hasStarted()) {
                    true -> {
                        // A finished programme drops its label and shows the badge. One still
                        // running shows the not-started text in the label.
                        when (data.isFinished()) {
                            true -> {
                                holder.hideLabel()
                                holder.showBadge()
                            }
                            else -> {
                                holder.hideBadge()
                                holder.showNotStarted()
                            }
                        }
                    }
                    else -> {
                        val time = TimeUnit.SECONDS.toMillis(data.start.toLong())
                        val now = timeProvider.nowMillis()
                        val day = formatter.formatRelativeDay(time, now)

                        // An empty relative-day string means there is no label to show.
                        if (day.isEmpty()) {
                            holder.hideLabel()
                        } else {
                            holder.showLabel(day)
                        }

                        holder.hideProgress()
                        holder.hideBadge()
                    }
                }
            }
        }
    }

    private fun bindLiveProgress(holder: EpgViewHolder, currentTime: Long, start: Long, end: Long) {
        // This is the percentage of the slot that has elapsed, computed in Long before toInt. For
        // example, start 0, end 3,600,000 and now 900,000 give 100 × 900,000 / 3,600,000 = 25.
        val progress = (100 * (currentTime - start) / (end - start)).toInt()
        holder.setProgress(progress)
    }

    private fun bindTimeRange(holder: EpgViewHolder, data: EpgViewData) {
        val time = timeProvider.currentTimeSeconds()
        // splitSeconds gets the start and the current time, both in seconds, and its triple is
        // passed on as days, hours and minutes.
        val timeFormatterData = timeFormatter.splitSeconds(data.start, time)
        holder.setRemainingTime(timeFormatterData.first, timeFormatterData.second, timeFormatterData.third)
    }

    companion object
}
