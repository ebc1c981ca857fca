/*
 * Binds episode cards with numbered title, subtitle, description, cover, a label or an expiry
 * time, and watch progress. Each bind subscribes to a one-shot delay from RxTimers and draws the
 * card on the main thread when it fires, so content appears after the delay rather than during the
 * bind. Subscriptions are kept per holder hash code, replaced on rebind and disposed on unbind or
 * onPause. Progress is merged with the ProgressTracker before it is drawn.
 */
package app.presenters

import epg.EpgContract
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.detailrow.EpisodeSubtitleFormatter
import app.format.TimeUntilFormatter
import app.playback.cache.ProgressTracker
import app.timing.RxTimers
import app.lanmevel.GridViewUtils
import app.lanmevel.teaserImageUrl
import app.lanmevel.isIncomplete
import app.lanmevel.isNearlyComplete
import app.lanmevel.isSneakPreview
import app.ui.binding.ProgressBarRowBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.disposables.Disposable
import app.expiration.ExpirationCalculator

class ExpiringEpisodePresenter(
    private val timer: RxTimers,
    private val episodeProgressHolder: ProgressTracker,
    private val episodeSubtitleFormatter: EpisodeSubtitleFormatter,
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter,
) : Presenter(), EpgContract {

    companion object

    /**
     * One delay subscription per holder, keyed by hashCode().
     */
    private val disposables = HashMap<Int, Disposable>()

    var icIdData: IcIdData = IcIdData()

    /**
     * Example: episode 3 gives "3. " followed by the title. Numbers of 0 or below give the
     * title alone.
     */
    private fun bindEpisodeTitle(holder: ContentViewHolder, episode: Entity.Vod.Episode) {
        val title = formatEpisodeNumber(episode.episodeNumber)
        if (title.isEmpty()) {
            holder.setTitle(episode.common.title)
        } else {
            holder.setTitle(title + episode.common.title)
        }
    }

    /**
     * Example: position 45 of duration 90 gives 45 * 100 / 90 = 50; nearly complete progress shows
     * 100, and a watched episode with no position shows 100.
     */
    private fun bindProgress(episode: Entity.Vod.Episode, holder: ContentViewHolder) {
        val progress = episode.progress
        if (progress.duration > 0 && progress.position > 0) {
            val result = progress.position * 100 / progress.duration
            if (progress.isNearlyComplete()) {
                holder.setProgress(100)
            } else {
                holder.setProgress(result)
            }
        } else if (episode.isWatched) {
            holder.setProgress(100)
        } else {
            holder.hideProgress()
        }
    }

    private fun formatEpisodeNumber(episodeNumber: Int): String {
        return if (episodeNumber > 0) "$episodeNumber. " else ""
    }

    private fun formatExpiration(expirationTime: Long): String {
        return expirationTimeFormatter.formatTimeUntil(expirationTime)
    }

    private fun isExpiringSoon(expirationTime: Long): Boolean {
        return expirationTimeCalculator.isExpiringSoon(expirationTime)
    }

    /**
     * Label order: a complete teaser label, else the unavailable label for sneak previews, else
     * the time until expiry when the calculator says it is soon; otherwise none. Progress is
     * hidden first so a recycled card shows no stale bar.
     */
    private fun bindEpisode(holder: ViewHolder?, episode: Entity.Vod.Episode) {
        (holder as? ContentViewHolder)?.run {
            hideProgress()
            bindEpisodeTitle(this, episode)
            setSubtitle(episodeSubtitleFormatter.formatSubtitle(episode))
            setDescription(episode.common.description)
            setCoverImage(episode.teaserImageUrl)
            if (!episode.teaser.label.isIncomplete) {
                this.showLabel(episode.teaser.label)
            } else if (episode.isSneakPreview) {
                showUnavailableLabel()
            } else if (isExpiringSoon(episode.expirationTimeMs)) {
                this.setExpiration(formatExpiration(episode.expirationTimeMs))
            }
            bindResolvedProgress(episode, holder as ContentViewHolder)
        }
    }

    /**
     * After the tracker merge, watched episodes get a full bar, a known duration hands off to
     * bindProgress, otherwise progress stays hidden.
     */
    private fun bindResolvedProgress(episode: Entity.Vod.Episode, holder: ContentViewHolder) {
        val updated = episodeProgressHolder.applyProgress(episode)
        when {
            updated.isWatched -> holder.setProgress(100)
            updated.progress.duration > 0 -> bindProgress(updated, holder)
            else -> holder.hideProgress()
        }
    }

    /**
     * icIdData is bound before the type check; an Entity that is not an episode still gets a delay
     * subscription whose callback draws nothing.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        with(viewHolder as ContentViewHolder) {
            bindIcIdData(this@ExpiringEpisodePresenter.icIdData)
            if (item !is Entity) return
            // Drops any pending delay for this holder so an older item cannot overwrite the new
            // one.
            disposables.remove(viewHolder.hashCode())?.dispose()
            disposables[viewHolder.hashCode()] = timer.createDelay()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ (item as? Entity.Vod.Episode)?.let { bindEpisode(viewHolder, it) } }, BindErrorConsumer(timber.log.Timber.Forest))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ProgressBarRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        // Grid configuration applies only when the parent is a HorizontalGridView.
        if (parent is HorizontalGridView) {
            GridViewUtils.configureGrid(parent)
        }
        val holder = ContentViewHolder(binding.root, binding)
        binding.root.setOnFocusChangeListener { _, hasFocus -> holder.setHighlight(hasFocus) }
        return holder
    }

    /**
     * Cancels all pending bindings and empties the map; cards stay as drawn until bound again.
     */
    override fun onPause() {
        for ((_, value) in disposables) {
            value.dispose()
        }
        disposables.clear()
    }

    /**
     * Disposes this holder's pending binding, removes its entry and hides its content before
     * reuse.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        for ((key, value) in disposables) {
            if (key == viewHolder.hashCode()) {
                value.dispose()
            }
        }
        disposables.remove(viewHolder.hashCode())
        (viewHolder as? ContentViewHolder)?.hideContent()
    }

    /**
     * Logs failures of the delay subscription through Timber.
     */
    private class BindErrorConsumer(private val errorHandler: timber.log.Timber.Forest) : io.reactivex.rxjava3.functions.Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            errorHandler.e(throwable)
        }
    }
}
