/*
 * Binds hero cards in a Leanback row and keeps each card up to date from a PlaybackTimer. Each
 * bind first drops any subscription saved for the same view holder. It then subscribes either
 * RefreshObserver, for timed entities, or RefreshAction, for the rest, and both call back into
 * bindTimedEntity or bindEntity on the main thread. The disposables list links each holder to its
 * subscriptions, and onUnbindViewHolder clears that list before unbinding the holder.
 */
package dk.tv2.tv2playtv.home.hero

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.common.extensions.EntityMapper
import dk.tv2.tv2playtv.common.extensions.GridViewHelper
import dk.tv2.tv2playtv.common.formatter.DateFormatter
import dk.tv2.tv2playtv.common.formatter.TimeFormatter
import dk.tv2.tv2playtv.common.timer.PlaybackTimer
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.leanback.presenter.CardView2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class HeroPresenter(
    private val timer: PlaybackTimer,
    private val dateFormatter: DateFormatter,
    private val timeFormatter: TimeFormatter
) : Presenter() {

    /**
     * Set on every HeroViewHolder at the start of each bind, so a new value reaches only cards
     * bound after it is assigned.
     */
    var icIdData: IcIdData = IcIdData()

    // Subscriptions keyed by the hash code of the view holder they update
    private val disposables: MutableList<Pair<Int, Disposable>> = mutableListOf()

    /**
     * Gives the elapsed share of the programme as a whole percentage, cut toward zero: start 1000,
     * now 1500, end 2000 gives 500 * 100 / 1000 = 50. When now lies outside start..end, the result
     * falls outside 0..100.
     */
    private fun progressPercent(startTimeMs: Long, nowMs: Long, endTimeMs: Long): Int {
        val timePassed = nowMs - startTimeMs
        val totalProgramTime = endTimeMs - startTimeMs
        return (timePassed * 100 / totalProgramTime).toInt()
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {

        (viewHolder as? HeroViewHolder)?.setIcIdData(icIdData)

        (item as? Entity)?.run {
            // Cancels and forgets the subscriptions left from an earlier bind of this holder, so a
            // recycled card is not refreshed with the previous entity. A null holder keys as 0.
            disposables.filter { it.first == viewHolder.hashCode() }.forEach { it.second.dispose() }
            disposables.removeAll { it.first == viewHolder.hashCode() }
            // Timed entities rebind on every timer tick, so date, progress and buttons follow the
            // clock. Other entities rebind once, after the timer's delay.
            if (EntityMapper.isTimed(this)) viewHolder.bindTimedEntityAction(this)
            else viewHolder.bindEntityAction(this)
        }
    }

    private fun Presenter.ViewHolder?.bindTimedEntityAction(entity: Entity) {
        val timeFlowable = timer.ticks()
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            this.hashCode() to
                    timeFlowable.subscribe(
                        RefreshObserver(entity, this@HeroPresenter, this@bindTimedEntityAction),
                        Consumer { Timber.e(it) }
                    )
        )
    }

    private fun Presenter.ViewHolder?.bindEntityAction(entity: Entity) {
        val timeFlowable = timer.delay().observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            this.hashCode() to
                    timeFlowable.subscribe(
                        RefreshAction(entity, this@HeroPresenter, this@bindEntityAction),
                        Consumer { Timber.e(it) }
                    )
        )
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // Disposes this holder's timer subscriptions before unbinding, so no later tick writes
        // into an unbound card.
        disposables.filter { it.first == viewHolder.hashCode() }.forEach { it.second.dispose() }
        disposables.removeAll { it.first == viewHolder.hashCode() }
        (viewHolder as? HeroViewHolder)?.unbind()
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = CardView2(R.layout.item_hero, parent.context)

        (parent as? HorizontalGridView)?.let { GridViewHelper.configure(it) }
        return HeroViewHolder(view)
    }

    internal fun bindTimedEntity(viewHolder: Presenter.ViewHolder?, item: Entity) {
        (viewHolder as? HeroViewHolder)?.let {
            // With no referred timing, only the title and image are refreshed.
            val referred = item.common().referred()
            referred?.run {
                val now = System.currentTimeMillis()
                val dateText = dateFormatter.format(startTimeMs, now, endTimeMs)
                it.setDateText(dateText)

                bindButtons(it, item)

                // Progress uses the same now as the date text, so both reflect one instant per
                // tick.
                if (EntityMapper.isRunning(item) || EntityMapper.isLive(item)) {
                    bindProgress(it, now, this)
                    it.showProgress()
                }

                if (item is Entity.Vod)
                    it.setLabel(item.label())
                else if (item is Entity.SportingEvent)
                    it.setLabel(item.label())

                // Time text and progress exclude each other. This matches the final branch of
                // bindButtons, which shows the time text.
                if (!EntityMapper.isRunning(item) && !EntityMapper.isLive(item)) {
                    bindTimeText(it, item)
                }
            }

            it.setTitle(item.common().title())

            val boxImageUrl = EntityMapper.getImageUrl(item)
            it.setImageUrl(boxImageUrl ?: "")
        }
    }

    private fun bindTimeText(viewHolder: HeroViewHolder, item: Entity) {
        // The !! holds because the only caller is bindTimedEntity's referred?.run block.
        val time = item.common().referred()!!
        val formattedTime = timeFormatter.format(time.startTimeMs, System.currentTimeMillis())
        viewHolder.setTimeText(formattedTime.first, formattedTime.second, formattedTime.third)
    }

    private fun bindProgress(it: HeroViewHolder, now: Long, referred: Referred) {
        val percent = progressPercent(referred.startTimeMs, now, referred.endTimeMs)
        it.setProgress(percent)
    }

    private fun bindButtons(it: HeroViewHolder, item: Entity) {
        // Live is checked before running, so an entity that matches both takes the live branch.
        if (EntityMapper.isLive(item)) {
            it.showPlayButton()
            it.showLiveIndicator()
        } else if (EntityMapper.isRunning(item)) {
            it.showPlayButton()
            it.showStartOverButton()
            it.hideLiveIndicator()
        } else {
            it.hidePlayButton()
            it.hideLiveIndicator()
            it.hideStartOverButton()
            it.showTimeText()
        }
    }

    /**
     * Used for entities that are not timed. It sets the description and badge, which
     * bindTimedEntity does not, and sets no date, progress or buttons.
     */
    internal fun bindEntity(viewHolder: Presenter.ViewHolder?, item: Entity) {
        (viewHolder as? HeroViewHolder)?.let {
            it.setTitle(item.common().title())
            it.setDescription(item.common().description())
            val boxImageUrl = EntityMapper.getImageUrl(item)
            it.setImageUrl(boxImageUrl ?: "")
            if (EntityMapper.hasBadge(item)) {
                it.showBadge()
            }

            if (item is Entity.Vod)
                it.setLabel(item.label())
            else if (item is Entity.SportingEvent)
                it.setLabel(item.label())
        }
    }
}
