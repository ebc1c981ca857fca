/*
 * Fills a leanback poster card for one broadcast channel from its EPG list. bind() schedules a 200
 * ms delayed callback on the main thread that loads the logo, picks an image, and then shows the
 * current or upcoming programme with progress and a live badge. reset() clears the views and
 * cancels that pending callback, so the two must pair when a holder is recycled. The image and the
 * EPG text are chosen independently: bindImage looks at the first EPG as given, while bindEpgs
 * first skips EPGs that have already ended.
 */
package app.presenters

import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.epg2.EpgTimeProvider
import app.epg2.EpgImageResolver
import app.playback.cache.ProgressCalculator
import app.playback.cache.TimeOfDayFormatter
import app.query.DrawableIds
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.channelBrandColor
import app.lanmevel.promotionOrAltArtUrl
import app.lanmevel.teaserImageUrl
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadImage
import app.lanmevel.loadUrlImage
import app.ui.binding.PosterCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * View holder for EPG broadcast cards in a grid.
 * Progressively disclosed: starts as a blank card, reveals content after a short delay.
 */
class BroadcastViewHolder(
    private val containerView: View,
    private val binding: PosterCardBinding,
    private val epgTimeProvider: EpgTimeProvider = EpgTimeProvider()
) : Presenter.ViewHolder(containerView) {
    /**
     * Set on every bind(); reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var icIdData: IcIdData
    /**
     * Starts out disposed, so a reset() before any bind() has nothing to cancel.
     */
    private var disposable: Disposable = Disposable.disposed()

    companion object {
        const val VISIBLE_EPG_COUNT = 8
    }

    /**
     * Bind an EPG broadcast entity
     */
    fun bind(broadcastEntity: Entity.Broadcast, icIdData: IcIdData) {
        this.icIdData = icIdData

        // Start progressive disclosure
        this.disposable = io.reactivex.rxjava3.core.Completable.complete()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // Runs 200 ms after bind() unless reset() disposed it first. bindImage is what
                // makes the container visible again after reset() hid it.
                bindLogo(broadcastEntity)
                bindImage(broadcastEntity)
                bindEpgs(broadcastEntity)
            }
    }

    fun bindEpgs(broadcastEntity: Entity.Broadcast) {
        if (broadcastEntity.epgs.isEmpty()) {
            hideLiveBadge()
            showNoBroadcast()
            return
        }

        // Reached only with a non-empty EPG list, so the caption is hidden here. On the empty path
        // it stays as reset() left it.
        binding.caption.visibility = View.GONE

        // Filter out ended EPGs
        val relevantEpgs = broadcastEntity.epgs.filterNot { epgTimeProvider.isEnded(it) }

        // If every EPG has ended, this returns with only the caption and live badge hidden. Title,
        // subtitle and progress stay as reset() left them.
        val currentEpg = relevantEpgs.getOrNull(0) ?: return hideLiveBadge()

        // Example: with three EPGs where only the first has ended, relevantEpgs holds the other
        // two. If the first of those is ongoing, it is bound as current. For a broadcast that
        // BroadcastFilter doesn't treat as playable, the second is also bound as next.
        if (epgTimeProvider.isOngoing(currentEpg)) {
            bindCurrent(currentEpg)
            if (!BroadcastFilter.isPlayableBroadcast(broadcastEntity)) {
                relevantEpgs.getOrNull(1)?.let { next ->
                    bindNext(next)
                }
            }
            // The live badge depends on isLiveNow, a separate check from isOngoing, so an ongoing
            // EPG can still show no badge.
            if (epgTimeProvider.isLiveNow(currentEpg)) {
                showLiveBadge()
            } else {
                hideLiveBadge()
            }
        } else {
            // The first unended EPG isn't ongoing, so the card shows the no-broadcast text and
            // presents that EPG as the next one.
            hideLiveBadge()
            showNoBroadcast()
            bindNext(currentEpg)
        }
    }

    val containerView_: View
        get() = containerView


    /**
     * Selected cards get the drawable as a foreground over the container; deselecting clears the
     * foreground to null.
     */
    fun setHighlighted(selected: Boolean) {
        if (selected) {
            binding.container.foreground =
                ContextCompat.getDrawable(containerView_.context, DrawableIds.d)
        } else {
            binding.container.foreground = null
        }
    }

    /**
     * Returns the card to the blank state that the delayed bind reveals from. It also cancels any
     * pending delayed bind, so an old broadcast can't land on a recycled card. The live badge,
     * logo and images aren't touched here.
     */
    fun reset() {
        binding.footer.text = ""
        binding.title.text = ""
        binding.subtitle.text = ""
        binding.progressBar.progress = 0

        binding.title.visibility = View.INVISIBLE
        binding.subtitle.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.INVISIBLE
        binding.container.visibility = View.INVISIBLE
        binding.caption.visibility = View.GONE

        disposable.dispose()
    }

    /**
     * Show message when no broadcast is available
     */
    private fun showNoBroadcast() {
        // A negative progress makes bindProgress hide the bar and zero it.
        bindProgress(progress = -1)
        binding.title.visibility = View.VISIBLE
        binding.footer.text = binding.footer.context.getString(app.query.StringResources.U)
        binding.title.text = binding.title.context.getString(app.query.StringResources.V)
    }

    /**
     * Bind logo image
     */
    private fun bindLogo(broadcastEntity: Entity.Broadcast) {
        binding.logo.loadUrlImage(broadcastEntity.contentProviderLogo)
    }

    /**
     * Bind current EPG information
     */
    private fun bindCurrent(epg: Epg) {
        // The result goes through bindProgress, so a value of 0 or below hides the bar instead of
        // showing an empty one.
        val progress = ProgressCalculator.calculate(epg.start, epg.stop)
        bindProgress(progress)

        binding.title.visibility = View.VISIBLE
        binding.footer.text = formatTimeRange(epg)
        binding.title.text = epg.title
    }

    /**
     * Show live badge indicating current broadcast is live
     */
    private fun showLiveBadge() {
        binding.label.visibility = View.VISIBLE
    }

    /**
     * Hide live badge
     */
    private fun hideLiveBadge() {
        binding.label.visibility = View.GONE
    }

    /**
     * Bind next EPG information
     */
    private fun bindNext(epg: Epg) {
        binding.subtitle.visibility = View.VISIBLE
        binding.subtitle.text = binding.subtitle.context.getString(
            app.query.StringResources.T, epg.title
        )
    }

    /**
     * Bind progress bar
     */
    private fun bindProgress(progress: Int) {
        // Only strictly positive values show the bar. Both 0 and negative values hide it and reset
        // it to 0.
        if (progress > 0) {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = progress
        } else {
            binding.progressBar.visibility = View.INVISIBLE
            binding.progressBar.progress = 0
        }
    }

    /**
     * Bind image for the broadcast
     */
    private fun bindImage(broadcastEntity: Entity.Broadcast) {
        binding.container.visibility = View.VISIBLE
        // Uses the unfiltered list, so this can be an EPG that bindEpgs skipped as ended.
        val current = broadcastEntity.epgs.getOrNull(0)

        if (current != null) {
            // With no AI image, the brand colour fills the container and the resolved art is drawn
            // cropped in the overlay. Otherwise the overlay is hidden and the AI image fills the
            // thumbnail.
            if (current.aiPresentationImageUrl.isEmpty()) {
                bindBackground(broadcastEntity) // Set default background
                val imageUrl = resolveImageUrl(current, broadcastEntity)

                binding.thumbnail.visibility = View.GONE
                binding.overlayBadge.visibility = View.VISIBLE
                binding.overlayBadge.loadCroppedImage(imageUrl)
            } else {
                // Broadcasts with AI-generated images
                binding.overlayBadge.visibility = View.GONE
                binding.thumbnail.visibility = View.VISIBLE
                binding.container.setBackgroundResource(app.query.DimenIds.e)
                binding.thumbnail.loadImage(current.aiPresentationImageUrl)
            }
        } else {
            // No current EPG available
            bindBackground(broadcastEntity)

            val imageUrl = broadcastEntity.teaserImageUrl

            binding.thumbnail.visibility = View.GONE
            binding.overlayBadge.visibility = View.VISIBLE

            // SVG URLs go through loadUrlImage; every other URL is loaded cropped.
            if (imageUrl.endsWith(".svg")) {
                binding.overlayBadge.loadUrlImage(imageUrl)
            } else {
                binding.overlayBadge.loadCroppedImage(imageUrl)
            }
        }
    }

    /**
     * Bind background color for the broadcast
     */
    private fun bindBackground(broadcastEntity: Entity.Broadcast) {
        binding.container.visibility = View.VISIBLE
        // The colour is derived from the broadcast's guid via channelBrandColor.
        binding.container.setBackgroundColor(broadcastEntity.common.guid.channelBrandColor())
    }

    /**
     * Resolve which image URL to use based on availability
     */
    private fun resolveImageUrl(epg: Epg, broadcast: Entity.Broadcast): String? {
        // Try EPG-specific image first
        epg.entityCommon?.let {
            // First choice: the EPG entity's promotion or alternative art, returned as soon as it
            // isn't null.
            val url = it.promotionOrAltArtUrl
            if (url != null) return url
        }

        // Try EPG image URL with fallback logic
        val imageUrl = when {
            // Fallback order: the EPG's own imageUrl, then the resolver's URL for the title
            // (computed twice), then the broadcast's promotion or alternative art, which may be
            // null.
            epg.imageUrl.isNotEmpty() -> epg.imageUrl
            EpgImageResolver.getImageUrl(epg.title).isNotEmpty() ->
                EpgImageResolver.getImageUrl(epg.title)

            else -> broadcast.common.promotionOrAltArtUrl
        }

        return imageUrl
    }

    /**
     * Format time range for display
     */
    private fun formatTimeRange(epg: Epg): String {
        // For example, "20:00 - 21:00"; the exact text depends on TimeOfDayFormatter.formatTime.
        return "${TimeOfDayFormatter.formatTime(epg.start.toLong())} - ${TimeOfDayFormatter.formatTime(epg.stop.toLong())}"
    }
}
