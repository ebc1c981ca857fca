/*
 * Binds entity cards in a Leanback row, choosing between a live path and a one-shot path for each
 * item. onBindViewHolder shows the presentation art at once. It then subscribes either to a
 * periodic timer, whose emissions redraw time range, state, icon and progress through
 * bindLiveEntity, or to a single delay that draws title, label and watch progress through
 * bindCardContent. Subscriptions sit in a map keyed by the view holder's hash code; a rebind
 * disposes the old one first, and unbind or onPause dispose them, so a recycled card stops drawing
 * a previous entity. Episode progress is merged with the ProgressTracker before it is drawn.
 */
package app.presenters

import epg.EpgContract
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.playback.cache.ProgressTracker
import app.timing.RxTimers
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.GridViewUtils
import app.lanmevel.createBroadcast
import app.lanmevel.programProgress
import app.lanmevel.teaserImageUrl
import app.lanmevel.isEventLive
import app.lanmevel.isIncomplete
import app.lanmevel.isLive
import app.lanmevel.isNearlyComplete
import app.lanmevel.isAvailableNow
import app.lanmevel.isSneakPreview
import app.ui.binding.ProgressListItemBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * [androidx.leanback.widget.Presenter] used to represent Entity objects.
 */
open class EntityCardPresenter(
    private val timer: RxTimers,
    private val formatter: DateTimeRangeFormatter,
    private val timeFormatter: DurationFormatter,
    private val episodeProgressHolder: ProgressTracker = ProgressTracker(),
) : Presenter(), EpgContract {

    /**
     * Handed to the holder on each bind, including binds whose item is not an Entity.
     */
    var icIdData: IcIdData = IcIdData()

    /**
     * Holds the live timer or delay subscription per bound card, keyed by holder hashCode(); each
     * bind disposes and replaces the previous entry for that holder.
     */
    private val disposables: HashMap<Int, Disposable> = HashMap<Int, Disposable>()

    companion object

    /**
     * Runs synchronously in onBindViewHolder, so the presentation art appears before the delayed
     * or periodic binding fires.
     */
    private fun bindSubtitle(entity: Entity, holder: EntityViewHolder) {
        holder.showImage(entity.common.presentationArt.url)
    }

    /**
     * Clears progress and icon left by a recycled holder before drawing title, subtitle, logo and
     * label for a non-live card.
     */
    private fun bindCardContent(holder: ViewHolder, entity: Entity) {
        (holder as? EntityViewHolder)?.apply {
            hideProgress()
            hideIcon()
            showTitle(entity.common.title)
            showSubtitle(entity.common.presentationSubtitle)
            showLogo(entity.teaserImageUrl)
            // A complete teaser label wins; only when it is incomplete does a sneak preview get
            // the new label, otherwise no label is set.
            if (!entity.teaser.label.isIncomplete) {
                showLabel(entity.teaser.label)
            } else if (entity.isSneakPreview) {
                showNewLabel()
            }
            when (entity) {
                is Entity.Vod.Episode -> bindResolvedEpisode(entity, holder as EntityViewHolder)
                is Entity.Vod.Movie -> bindMovieProgress(entity, holder as EntityViewHolder)
                else -> {}
            }
        }
    }

    /**
     * Shows the referred start as a relative-day label, and an empty formatted string hides the
     * label instead; entities without referred data leave the label untouched.
     */
    private fun bindRemainingTime(holder: EntityViewHolder, entity: Entity) {
        entity.common.referred?.let { referred ->
            val now: Long = System.currentTimeMillis()
            val start: String = formatter.formatRelativeDay(referred.start, now)
            if (start.isEmpty()) {
                holder.hideLabel()
            } else {
                holder.showLabelText(start)
            }
        }
    }

    private fun refreshCard(holder: ViewHolder, entity: Entity) {
        (holder as? EntityViewHolder)?.apply {
            showTitle(entity.common.title)
            showLogo(entity.teaserImageUrl)
        }
    }

    /**
     * Example: position 30 of duration 120 gives 30 * 100 / 120 = 25 percent; nearly complete
     * progress shows a full bar, and a watched episode with no position shows 100.
     */
    private fun bindEpisodeProgress(episode: Entity.Vod.Episode, holder: EntityViewHolder) {
        val progress: Progress = episode.progress
        if (progress.duration > 0 && progress.position > 0) {
            val result: Int = progress.position * 100 / progress.duration
            if (progress.isNearlyComplete()) {
                holder.showProgress(100)
            } else {
                holder.showProgress(result)
            }
        } else if (episode.isWatched) {
            holder.showProgress(100)
        } else {
            holder.hideProgress()
        }
    }

    private fun bindBroadcastState(holder: EntityViewHolder, entity: Entity) {
        // Without referred data, Entity.Broadcast.empty is tested instead.
        val broadcast: Entity.Broadcast = entity.common.referred?.let { it.createBroadcast(entity.common.id) } ?: Entity.Broadcast.empty
        // Both branches show the other label and hide progress and badge; the non-playable branch
        // also shows the icon and hides details.
        if (BroadcastFilter.isPlayableBroadcast(broadcast)) {
            holder.hideIcon()
            holder.showOtherLabel()
            holder.hideProgress()
            holder.hideBadge()
        } else {
            holder.showIcon()
            holder.showOtherLabel()
            holder.hideProgress()
            holder.hideDetails()
            holder.hideBadge()
        }
    }

    /**
     * Share of the start-to-stop span already elapsed. Example: start 1000, now 1500, stop 2000
     * gives 100 * 500 / 1000 = 50.
     */
    private fun calculatePercent(start: Long, now: Long, stop: Long): Int {
        return (100 * (now - start) / (stop - start)).toInt()
    }

    /**
     * Merges the episode with tracked progress first: watched gives a full bar, a known duration
     * defers to bindEpisodeProgress, otherwise progress is hidden.
     */
    private fun bindResolvedEpisode(episode: Entity.Vod.Episode, holder: EntityViewHolder) {
        val updated = episodeProgressHolder.applyProgress(episode)
        when {
            updated.isWatched -> holder.showProgress(100)
            updated.progress.duration > 0 -> bindEpisodeProgress(updated, holder)
            else -> holder.hideProgress()
        }
    }

    private fun bindMovieProgress(movie: Entity.Vod.Movie, holder: EntityViewHolder) {
        val progress: Progress? = movie.programProgress
        // Zero duration skips binding; a null progress passes this check but is then skipped by
        // the let below.
        if (progress?.duration == 0) return
        progress?.let {
            val result: Int = it.position * 100 / it.duration
            holder.showProgress(result)
        }
    }

    /**
     * Only called from bindLiveEntity inside referred?.also, so referred is non-null here; the
     * time left until start is split into hours, minutes and seconds for the countdown.
     */
    private fun bindTimeRange(holder: EntityViewHolder, entity: Entity) {
        val now: Long = System.currentTimeMillis()
        val (hours: String, minutes: String, seconds: String) = timeFormatter.splitMillis(entity.common.referred!!.start, now)
        holder.showCountdown(hours, minutes, seconds)
    }

    private fun bindElapsedProgress(holder: EntityViewHolder, now: Long, referred: Referred) {
        holder.showProgress(calculatePercent(referred.start, now, referred.stop))
    }

    /**
     * Changes UI state depending on entity type and known lifetime.
     */
    private fun bindEntityState(holder: EntityViewHolder, entity: Entity) {
        // Branch order matters: a Broadcast never reaches the available-now test, and an
        // available-now episode takes the second branch, not the episode branch. Available-now
        // cards show the badge, except events that are not live.
        when {
            entity is Entity.Broadcast -> bindBroadcastState(holder, entity)
            entity.isAvailableNow() -> {
                holder.showIcon()
                holder.hideLabel()
                if (entity is Entity.Event) {
                    if (entity.isEventLive()) holder.showBadge() else holder.hideBadge()
                } else {
                    holder.showBadge()
                }
            }
            entity.common.type === EntityType.EPISODE -> {
                bindRemainingTime(holder, entity)
                holder.showIcon()
                holder.hideProgress()
                holder.hideBadge()
            }
            else -> {
                bindRemainingTime(holder, entity)
                holder.hideIcon()
                holder.hideProgress()
                holder.hideBadge()
            }
        }
    }

    /**
     * Redrawn on every timer emission: time range and state first, then elapsed progress with
     * details hidden while available now, or else a countdown to the start. Entities without
     * referred data are left as they are.
     */
    private fun bindLiveEntity(holder: ViewHolder, entity: Entity) {
        (holder as? EntityViewHolder)?.apply {
            entity.common.referred?.also { referred ->
                val now: Long = System.currentTimeMillis()
                with(holder as EntityViewHolder) {
                    showTime(formatter.formatTimeRange(startMillis = referred.start, endMillis = referred.stop))
                    bindEntityState(this, entity)
                    if (entity.isAvailableNow()) {
                        bindElapsedProgress(this, now, referred)
                        hideDetails()
                    }
                    if (!entity.isAvailableNow()) {
                        bindTimeRange(this, entity)
                    }
                }
            }
        }
    }

    /**
     * The holder cast and icIdData binding come before the item check, so a non-Entity item still
     * gets icIdData but no content or subscription.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val holder: EntityViewHolder = viewHolder as EntityViewHolder
        holder.bindIcIdData(icIdData)
        val entity: Entity = item as? Entity
            ?: return
        // Disposing the previous subscription stops an earlier entity from redrawing this recycled
        // holder.
        disposables.remove(viewHolder.hashCode())?.dispose()
        when {
            entity.isLive -> {
                // The lambda given to schedulePeriodic calls refreshCard for title and logo; each
                // emission observed on the main thread runs bindLiveEntity.
                disposables[viewHolder.hashCode()] = timer.schedulePeriodic(AndroidSchedulers.mainThread()) { refreshCard(viewHolder, entity) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bindLiveEntity(viewHolder, entity) }, TimerErrorConsumer(Timber.Forest))
            }
            else -> disposables[viewHolder.hashCode()] = timer.createDelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bindCardContent(viewHolder, entity) }, ActionErrorConsumer(Timber.Forest))
        }
        bindSubtitle(entity, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = BroadcastItemBinding(
            ProgressListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
        // Grid setup runs only when the card is created inside a HorizontalGridView.
        if (parent is HorizontalGridView) {
            GridViewUtils.configureGrid(parent)
        }
        val holder = EntityViewHolder(binding.getRoot(), binding)
        binding.getRoot().setOnFocusChangeListener { _, hasFocus -> holder.setHighlighted(hasFocus) }
        return holder
    }

    /**
     * Logs failures of the live timer subscription through Timber; ActionErrorConsumer below does
     * the same for the one-shot delay.
     */
    private class TimerErrorConsumer(private val errorHandler: Timber.Forest) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            errorHandler.e(throwable)
        }
    }

    private class ActionErrorConsumer(private val errorHandler: Timber.Forest) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            errorHandler.e(throwable)
        }
    }

    /**
     * Disposes every card subscription and empties the map, so no card updates again until it is
     * bound anew.
     */
    override fun onPause() {
        for ((_, value) in disposables) {
            value.dispose()
        }
        disposables.clear()
    }

    /**
     * Disposes and removes only this holder's subscription, then hides all of its views so the
     * recycled card starts blank.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        for ((key, value) in disposables) {
            if (key == viewHolder.hashCode()) {
                value.dispose()
            }
        }
        disposables.remove(viewHolder.hashCode())
        (viewHolder as? EntityViewHolder)?.hideAll()
    }
}
