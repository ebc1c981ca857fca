/*
 * Binds Entity and Video items into leanback card views. onBindViewHolder picks a timer stream for
 * each item. A live entity subscribes to the ticker and rebinds its referred airing (range text,
 * progress, buttons, image, air time) on every tick. Other entities and videos bind once when the
 * delay load emits. Each subscription is stored under the holder's hashCode so onUnbindViewHolder
 * can dispose and drop it when the card is recycled.
 */
package dk.tv2.tv2playtv.utils.leanback.presenter

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import dk.tv2.player.core.Video
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.common.extensions.EntityMapper
import dk.tv2.tv2playtv.common.extensions.GridViewHelper
import dk.tv2.tv2playtv.common.formatter.DateFormatter
import dk.tv2.tv2playtv.common.formatter.TimeFormatter
import dk.tv2.tv2playtv.common.image.url.ImageUrls
import dk.tv2.tv2playtv.common.timer.PlaybackTimer
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

class CardViewPresenter(
    private val timer: PlaybackTimer,
    private val formatter: DateFormatter,
    private val timeFormatter: TimeFormatter
) : Presenter() {
    /**
     * Entries are removed only in onUnbindViewHolder. A holder bound again without an unbind keeps
     * several entries under the same key.
     */
    private val disposables = mutableListOf<Pair<Int, Disposable>>()
    /**
     * Read at each bind, so a new value reaches only the cards bound after it is assigned.
     */
    var icIdData: IcIdData = IcIdData()

    private fun bindCardImage(item: Any, viewHolder: ViewHolder) {
        val cell = viewHolder as? CardViewHolder
        when (item) {
            is Entity.Vod.Series -> cell?.setImage(ImageUrls.thumbnail(item.metadata.id))
            is Entity.Vod.Episode -> item.apply {
                // Every episode gets a thumbnail except one whose id is "HAYU", which has its image
                // cleared.
                if (metadata.id != "HAYU") cell?.setImage(ImageUrls.thumbnail(metadata.id)) else cell?.resetImage()
            }
            else -> cell?.resetImage()
        }
    }

    private fun bindEpisodeProgress(holder: CardViewHolder, episode: Entity.Vod.Episode) {
        episode.progress.let {
            when {
                // Both values must be positive; a zero duration would make the integer division
                // below fail.
                it.duration > 0 && it.position > 0 ->
                    (it.position * 100 / it.duration).let {
                        // Integer percent, floored. For position 570 and duration 600 the result
                        // is 95, which is shown as 100, so any result of 95 or more shows as fully
                        // watched.
                        if (it < 95) holder.setProgress(it) else holder.setProgress(100)
                    }
                episode.isWatched -> holder.setProgress(100)
                else -> holder.hideProgress()
            }
        }
    }

    /**
     * For start 1000, now 1500 and end 2000 this gives 100 * 500 / 1000 = 50.
     */
    private fun percent(start: Long, now: Long, end: Long) = (100 * (now - start) / (end - start)).toInt()

    private fun bindEntity(viewHolder: ViewHolder, entity: Entity) {
        (viewHolder as? CardViewHolder)?.let { holder ->
            holder.apply {
                // Clears label, progress and texts first so a recycled card drops the previous
                // item's state; only episodes and movies then get progress.
                hideTimeLabel()
                hideProgress()
                hideTexts()
                setTitle(entity.info.title)
                setSubtitle(entity.info.subtitle)
                EntityMapper.label(entity)?.let { setLabel(it) }
                if (EntityMapper.isNew(entity)) showNewBadge()
                when (entity) {
                    is Entity.Vod.Episode -> bindEpisode(this, entity)
                    is Entity.Vod.Movie -> bindMovie(this, entity)
                }
            }
        }
    }

    private fun bindEpisode(holder: CardViewHolder, episode: Entity.Vod.Episode) {
        when {
            // bindEpisodeProgress checks position as well and repeats the watched fallback, so a
            // zero position still shows 100 or hides the bar.
            episode.progress.duration > 0 -> bindEpisodeProgress(holder, episode)
            episode.isWatched -> holder.setProgress(100)
            else -> holder.hideProgress()
        }
    }

    private fun bindReferred(viewHolder: ViewHolder, entity: Entity) {
        (viewHolder as? CardViewHolder)?.apply {
            entity.info.referred?.let {
                // Read again on each tick, so the range text and progress move forward while the
                // item is live.
                val now = System.currentTimeMillis()
                setProgressText(formatter.formatRange(it.start, now, it.end))

                bindActions(this, entity)
                // Finished or in-progress airings show progress; all others get the air-time text
                // below instead.
                if (EntityMapper.isInProgress(entity) || EntityMapper.isFinished(entity)) {
                    bindProgressFromReferred(this, now, it)
                    showWatched()
                }
                setImage(ImageUrls.referredThumbnail(it.image))

                if (!EntityMapper.isInProgress(entity) && !EntityMapper.isFinished(entity)) {
                    bindTimeText(this, entity)
                }
            }
            setTitle(entity.info.title)
            EntityMapper.label(entity)?.let { setLabel(it) }
        }
    }

    /**
     * Nothing is set when progressOf returns null; position 30 of duration 120 sets 25.
     */
    private fun bindMovie(holder: CardViewHolder, movie: Entity.Vod.Movie) =
        EntityMapper.progressOf(movie)?.run { holder.setProgress(position * 100 / duration) }

    private fun bindTimeText(holder: CardViewHolder, entity: Entity) {
        // Called only from inside bindReferred's referred block, where referred is non-null.
        entity.info.referred!!.let {
            // formatAirTime returns three parts, which setAirTime takes in the same order.
            val (first, second, third) = timeFormatter.formatAirTime(it.start, System.currentTimeMillis())
            holder.setAirTime(first, second, third)
        }
    }

    private fun bindProgressFromReferred(holder: CardViewHolder, now: Long, referred: Referred) =
        holder.setProgress(percent(referred.start, now, referred.end))

    /**
     * Finished gets replay only, in progress gets resume and play, and anything else gets play
     * with texts, time label and progress cleared.
     */
    private fun bindActions(holder: CardViewHolder, entity: Entity) {
        when {
            EntityMapper.isFinished(entity) -> {
                holder.hideButtons()
                holder.showReplayButton()
            }
            EntityMapper.isInProgress(entity) -> {
                holder.hideButtons()
                holder.showResumeButton()
                holder.showPlayButton()
            }
            else -> {
                holder.hideTexts()
                holder.showPlayButton()
                holder.hideTimeLabel()
                holder.hideProgress()
            }
        }
    }

    private fun bindVideo(viewHolder: ViewHolder, video: Video) {
        (viewHolder as? CardViewHolder)?.apply {
            setTitle(video.info.title)
            setSubtitle(video.info.subtitle)
            setLabel(video.info.label)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // onCreateViewHolder always returns a CardViewHolder, so this cast holds for holders this
        // presenter creates.
        val cell = viewHolder as CardViewHolder
        cell.bindIcId(icIdData)

        // Live entities are refreshed on every tick, everything else is bound once after a delay.
        when (item) {
            is Entity -> {
                if (EntityMapper.isLive(item)) {
                    timer.startTicker().observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bindReferred(cell, item) }, Timber::e).apply {
                            // The key links the subscription to this holder so the unbind can find
                            // and dispose it.
                            disposables.add(cell.hashCode() to this)
                        }
                } else timer.startDelayLoad().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bindEntity(cell, item) }, Timber::e).apply {
                        disposables.add(cell.hashCode() to this)
                    }

                // Set at once, without waiting for the timer; for a live item each tick then
                // replaces it with the referred thumbnail.
                bindCardImage(item, cell)
            }

            is Video ->
                timer.startDelayLoad().observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bindVideo(cell, item) }, Timber::e).apply {
                        disposables.add(cell.hashCode() to this)
                    }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = CardView2(R.layout.item_card, parent.context)
        (parent as? HorizontalGridView)?.also { GridViewHelper.setup(it) }
        return CardViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // Disposes first, then removes the same entries, so no timer keeps rebinding a recycled
        // card; a null holder matches key 0.
        disposables.filter { it.first == viewHolder.hashCode() }.forEach { it.second.dispose() }
        disposables.removeAll { it.first == viewHolder.hashCode() }
        (viewHolder as? CardViewHolder)?.unbind()
    }
}
