/*
 * Presents hero cards for a Leanback row and keeps their timed content current. onCreateViewHolder
 * wraps the hero card layout in a FocusDelayLayout and links focus changes to the highlight.
 * onBindViewHolder gives the holder a copy of icIdData and its focus flag. For Entity items it
 * then subscribes to RxTimers: live entities get a periodic main-thread schedule that refreshes
 * images, title and timing, while the others get one delay and are then bound once. Subscriptions
 * are kept in a map keyed by holder hash code and are disposed on rebind, unbind and onPause.
 * setHeroViewHolder moves the running preview from one holder to another.
 */
package app.tv.hero

import epg.EpgContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import android.view.View
import android.view.ViewGroup
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.presenters.FocusDelayLayout
import app.query.LayoutIds
import app.timing.RxTimers
import app.tv.broadcast.BroadcastFilter
import app.lanmevel.GridViewUtils
import app.lanmevel.createBroadcast
import app.lanmevel.heroImageUrl
import app.lanmevel.isEventLive
import app.lanmevel.isIncomplete
import app.lanmevel.isLive
import app.lanmevel.isAvailableNow
import app.lanmevel.isSneakPreview
import app.ui.binding.VideoPreviewCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.player.videopreview.VideoPreviewProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Optional
import logging.ErrorLogger

class HeroPresenter(
    private val timer: RxTimers,
    private val dateFormatter: DateTimeRangeFormatter,
    private val timeFormatter: DurationFormatter,
    private val videoPreviewManager: VideoPreviewProvider?,
) : Presenter(), EpgContract {

    companion object

    // Subscriptions keyed by the hash code of the bound view holder
    private val disposables = HashMap<Int, Disposable>()
    /**
     * Holder whose preview was last started by setHeroViewHolder. onPause stops its player but
     * leaves this field set, so a later setHeroViewHolder call with the same holder does nothing.
     */
    private var heroViewHolder: HeroViewHolder? = null
    /**
     * Public and mutable. Each bind hands the holder icIdData.copy() rather than this field
     * itself.
     */
    var icIdData = IcIdData()

    /**
     * Disposes every timer subscription and empties the map, so no holder updates again until it
     * is rebound. It then disposes the preview provider and releases the current hero holder's
     * player.
     */
    override fun onPause() {
        disposables.forEach {
            it.value.dispose()
        }
        disposables.clear()
        videoPreviewManager?.dispose()
        if (this.heroViewHolder != null) {
            this.heroViewHolder!!.stopPreview()
        }
    }

    override fun onUnbindViewHolder(
        viewHolder: ViewHolder
    ) {
        // Disposes only the entry whose key matches this holder. The removal happens after the
        // loop, because removing from the HashMap while forEach iterates it can throw
        // ConcurrentModificationException.
        disposables.forEach {
            if (it.key == viewHolder.hashCode()) {
                it.value.dispose()
            }
        }
        disposables.remove(viewHolder.hashCode())

        // reset hides the card's views, releases the player and clears the stored preview URL, so
        // the recycled holder starts blank.
        Optional.ofNullable(viewHolder as? HeroViewHolder).ifPresent { holder ->
            holder.reset()
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        Optional.ofNullable(viewHolder as? HeroViewHolder).ifPresent { holder ->
            holder.bindIcIdData(icIdData.copy())
            // The focus flag decides whether startPreview shows the badge. It is true for entities
            // that are available now or live.
            holder.setFocused(isActive(item))
        }

        // Items that are not an Entity get icIdData and the focus flag but no timer, so nothing
        // else on the card is bound.
        val entity = item as? Entity
        entity?.let {
            // A recycled holder may still carry a subscription for its previous entity. Disposing
            // it first keeps the old entity from overwriting the new one.
            disposables.remove(viewHolder.hashCode())?.dispose()
            // Live entities never go through bindEntity. Each tick reloads the provider image,
            // title and cover, and each emission runs bindTiming, so the subtitle and teaser label
            // are not bound on this path.
            if (entity.isLive) {
                disposables[viewHolder.hashCode()] =
                    timer.schedulePeriodic(AndroidSchedulers.mainThread()) {
                        refreshOnTick(viewHolder, entity, it)
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ updateHolder(viewHolder, entity) },
                            ErrorConsumerOne(
                                ErrorLogger.errorHandler
                            )
                        )
            } else {
                // Non-live entities are bound once, after the createDelay emission: full content
                // first, then timing.
                disposables[viewHolder.hashCode()] =
                    timer.createDelay().observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bindEntityNow(viewHolder, entity) },
                            ErrorConsumerTwo(
                                ErrorLogger.errorHandler
                            )
                        )
            }
        }
    }

    /**
     * GridViewUtils configures the parent each time a holder is created, but only when that parent
     * is a HorizontalGridView.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = FocusDelayLayout(LayoutIds.hero_card, parent.context)

        val binding = VideoPreviewCardBinding.bind(view.layoutView)

        Optional.ofNullable(parent as? HorizontalGridView).ifPresent { o -> GridViewUtils.configure(o) }

        val heroViewHolder = HeroViewHolder(view, binding)

        view.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(
                heroViewHolder,
                v,
                hasFocus
            )
        }

        return heroViewHolder
    }

    /**
     * Switching holders puts the old one in static state (player released, trailer format STATIC)
     * and starts the new one's preview. Both calls can read icIdData, so each holder must have
     * been bound first.
     */
    fun setHeroViewHolder(heroViewHolder: HeroViewHolder) {
        if (heroViewHolder != this.heroViewHolder) {
            this.heroViewHolder?.showStaticState()
            this.heroViewHolder = heroViewHolder
            this.heroViewHolder!!.startPreview()
        }
    }

    /**
     * An incomplete teaser label shows the upcoming label only for sneak previews and otherwise
     * leaves the label view untouched. A complete label is shown with its own text and colour.
     * bindTiming runs afterwards and may hide or replace this label.
     */
    private fun bindEntity(
        viewHolder: ViewHolder,
        entity: Entity
    ) {
        (viewHolder as? HeroViewHolder)?.apply {
            bindTitles(this, entity)
            loadCoverImage(entity.heroImageUrl)
            if (entity.teaser.label.isIncomplete) {
                if (entity.isSneakPreview) {
                    showUpcomingLabel()
                }
            } else {
                showLabel(entity.teaser.label)
            }
            loadProviderImage(entity.common.teaserWatermark)
            bindPreviewUrl(this, entity)
        }
    }

    /**
     * Runs on each tick for live entities and reloads only the two images and the title.
     */
    private fun refreshEntity(viewHolder: ViewHolder, entity: Entity) {
        (viewHolder as? HeroViewHolder)?.apply {
            loadProviderImage(entity.common.teaserWatermark)
            setTitle(entity.common.title)
            loadCoverImage(entity.heroImageUrl)
        }
    }

    private fun bindTitles(
        heroViewHolder: HeroViewHolder,
        entity: Entity
    ) {
        heroViewHolder.setTitle(entity.common.title)
        heroViewHolder.setSubtitle(entity.common.presentationSubtitle)
    }

    /**
     * The URL is only stored on the holder. Playback begins when startPreview later reads it.
     */
    private fun bindPreviewUrl(
        holder: HeroViewHolder,
        entity: Entity
    ) {
        // The preview is looked up by the entity's own guid. Nothing is set when there is no
        // provider or the preview has no URL.
        val guid: String = entity.common.guid
        videoPreviewManager?.findPreview(guid)?.url?.let { holder.setVideoPreviewUrl(it) }
    }

    /**
     * Integer percent of the start-to-stop span already elapsed, truncated by Long division. For
     * example, start 1000, now 1600 and stop 3000 give 100*600/2000 = 30. Before start the result
     * is negative, and after stop it is above 100. stop must differ from start, since Long
     * division by zero throws ArithmeticException.
     */
    private fun calculateProgress(
        startTime: Long,
        timeNow: Long,
        stopTime: Long
    ): Int {
        return (100 * (timeNow - startTime) / (stopTime - startTime)).toInt()
    }

    /**
     * Only Entity items can be active; anything else, including null, gives false.
     */
    private fun isActive(item: Any?): Boolean {
        return item is Entity && (item.isAvailableNow() || item.isLive)
    }

    /**
     * Everything except the preview URL is skipped when the entity has no referred times. With
     * them, the time label and badges are set. Progress is then shown and the countdown hidden
     * when the entity is available now or live; otherwise the countdown text is filled.
     */
    private fun bindTiming(viewHolder: ViewHolder, entity: Entity) {
        (viewHolder as? HeroViewHolder)?.also {
            if (entity.common.referred != null) {
                val timeNow = System.currentTimeMillis()

                val referred = entity.common.referred!!

                it.setTime(
                    dateFormatter.formatEventTime(referred.start, timeNow, referred.stop)
                )
                bindBadges(it, entity)
                if (BroadcastFilter.isPlayableBroadcast(
                        referred.createBroadcast(entity.common.id)
                    ) && entity.isAvailableNow()
                ) {
                    bindProgress(it, timeNow, referred)
                    it.hideCountdown()
                } else if (entity.isAvailableNow() || entity.isLive) {
                    bindProgress(it, timeNow, referred)
                    it.hideCountdown()
                } else if (!entity.isAvailableNow() && !entity.isLive) {
                    bindCountdown(it, entity)
                }
            }
            // Runs whether or not referred times exist, so live entities get their preview URL
            // only from here.
            bindPreviewUrl(it, entity)
        }
    }

    /**
     * Relies on bindTiming's referred null check for the !!. The three parts go to setCountdown in
     * order as days, hours and minutes.
     */
    private fun bindCountdown(
        heroViewHolder: HeroViewHolder,
        entity: Entity
    ) {
        val millis = entity.common.referred!!
        val countdown =
            timeFormatter.splitMillis(millis.start, System.currentTimeMillis())
        heroViewHolder.setCountdown(countdown.first, countdown.second, countdown.third)
    }

    private fun bindProgress(
        heroViewHolder: HeroViewHolder,
        timeNow: Long,
        referred: Referred
    ) {
        heroViewHolder.setProgress(
            calculateProgress(referred.start, timeNow, referred.stop)
        )
    }

    /**
     * Live entities get the live text in the label view and no live indicator. Available-now
     * entities lose the label, so the teaser label bound just before is hidden; events show the
     * indicator only when isEventLive, and other entities always show it. Anything else hides the
     * label, progress and indicator.
     */
    private fun bindBadges(
        heroViewHolder: HeroViewHolder,
        entity: Entity
    ) {

        if (entity.isLive) {
            heroViewHolder.showLiveLabel()
            heroViewHolder.hideLiveIndicator()
        } else if (entity.isAvailableNow()) {
            heroViewHolder.hideLabel()
            if (entity is Entity.Event) {
                if (entity.isEventLive()) {
                    heroViewHolder.showLiveIndicator()
                } else {
                    heroViewHolder.hideLiveIndicator()
                }
            } else {
                heroViewHolder.showLiveIndicator()
            }
        } else {
            heroViewHolder.hideLabel()
            heroViewHolder.hideProgress()
            heroViewHolder.hideLiveIndicator()
        }
    }

    private fun updateHolder(
        viewHolder: ViewHolder,
        entity: Entity
    ) {
        bindTiming(viewHolder, entity)
    }

    /**
     * Order matters: bindTiming's badges run after bindEntity and can overwrite or hide the label
     * it set.
     */
    private fun bindEntityNow(
        viewHolder: ViewHolder,
        entity: Entity
    ) {
        bindEntity(viewHolder, entity)
        bindTiming(viewHolder, entity)
    }

    /**
     * The tick value is not used.
     */
    private fun refreshOnTick(
        viewHolder: ViewHolder,
        entity: Entity,
        tick: Long
    ) {
        refreshEntity(viewHolder, entity)
    }

    private fun onFocusChanged(
        holder: HeroViewHolder,
        view: View,
        hasFocus: Boolean
    ) {
        holder.setFocusHighlight(hasFocus)
    }
}
