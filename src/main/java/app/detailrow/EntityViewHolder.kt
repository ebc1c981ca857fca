/*
 * Binds one leanback detail row, choosing by item type between a Compose details page and a set of
 * classic views. bind runs bindItem, which resets per-item view state and then hands off to the
 * banner, episode, series or generic VOD binder. After that, bind attaches the play and
 * description click listeners. Each binder calls small helpers that set text, images and
 * visibility. Expansion is held in Compose state that is shared by the Compose content and the
 * favourite button, and the button's label also decides which favourite callback a click fires.
 */
package app.detailrow

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.compose.runtime.mutableStateOf
import androidx.leanback.widget.RowPresenter
import app.expiration.ExpirationCalculator
import app.format.TimeUntilFormatter
import app.playback.cache.RatingMapper
import app.query.DrawableIds
import app.query.StringResources
import app.rowdata.BannerItem
import app.rowdata.ContentItem
import app.rowdata.EpisodeItem
import app.rowdata.EpisodeWithSeriesRowData
import app.lanmevel.getProgramPosterUrl
import app.lanmevel.teaserImageUrl
import app.lanmevel.isIncomplete
import app.lanmevel.loadImage
import app.lanmevel.loadUrlImage
import app.ui.binding.PlayerOverlayBinding
import theme.ProvideAppTheme
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.entity.TeaserPlaybackState
import dk.tv2.tv2playtv.details.detailspage.DetailsPageContent

/**
 * Click listeners invoke the stored entity callbacks, while onButtonClick is handed to the Compose
 * details page for banner items.
 */
class EntityViewHolder(
    private val binding: PlayerOverlayBinding,
    private val onPlayClicked: (Entity) -> Unit,
    private val onAddToFavoritesClicked: (Entity) -> Unit,
    private val onRemoveFromFavoritesClicked: (Entity) -> Unit,
    private val onDescriptionClicked: (Entity) -> Unit,
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter,
    private val onButtonClick: (Any) -> Unit
) : RowPresenter.ViewHolder(binding.root) {

    companion object {
        /**
         * Target scaleX and scaleY of the info row while it holds focus.
         */
        private const val SCALE_FACTOR = 1.1f
        /**
         * Length in milliseconds of the focus scale animation, used both when growing and when
         * reversing.
         */
        private const val FOCUS_DURATION = 200L
    }

    /**
     * Backed by Compose state, so the DetailsPageContent composition that reads expanded
     * recomposes when updateExpansion changes it, without a rebind.
     */
    private val expandedState = mutableStateOf(false)
    private val expanded: Boolean get() = expandedState.value
    private fun setExpanded(value: Boolean) {
        expandedState.value = value
    }

    /**
     * Keeps the favourite button label and the Compose expansion flag in step: true shows the
     * remove label and false the add label.
     */
    fun updateExpansion(expanded: Boolean) {
        updatePlayLabel(expanded)
        setExpanded(expanded)
    }

    /**
     * The label chosen here is what dispatchPlayOrFavorite later compares against, so it decides
     * which favourite callback the button fires.
     */
    private fun updatePlayLabel(openDetails: Boolean) {
        if (openDetails) {
            binding.includeButtonView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableIds.removeFavoriteIcon, 0, 0, 0)
            binding.includeButtonView.text = binding.root.resources.getString(StringResources.removeFromFavorites)
        } else {
            binding.includeButtonView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableIds.addFavoriteIcon, 0, 0, 0)
            binding.includeButtonView.text = binding.root.resources.getString(StringResources.addToFavorites)
        }
    }

    private fun bindLabelView(labelData: EntityLabel) {
        binding.market.visibility = View.VISIBLE
        binding.headerUnderline.visibility = View.VISIBLE
        binding.market.text = labelData.text
        // Color.parseColor throws on text it cannot parse, so the color is applied only after the
        // hex check; a value that fails the check leaves the existing background in place.
        if (ColorValidator.isHexColor(labelData.backgroundColor)) binding.market.setBackgroundColor(Color.parseColor(labelData.backgroundColor))
    }

    /**
     * A blank URL hides the logo view instead of loading an image.
     */
    private fun bindProviderLogo(url: String) {
        if (url.isNotBlank()) {
            binding.imageAll.loadUrlImage(url)
            binding.imageAll.visibility = View.VISIBLE
        } else {
            binding.imageAll.visibility = View.GONE
        }
    }

    private fun bindBackground(imageUrl: String) {
        binding.icon.loadImage(imageUrl)
    }

    private fun bindDescription(description: String) {
        binding.textView7.text = description
    }

    private fun bindSubtitle(subtitle: String) {
        if (subtitle.isNotBlank()) {
            binding.includeView.text = subtitle
            binding.includeView.visibility = View.VISIBLE
        } else hideSubtitle()
    }

    private fun bindExpiration(expirationEpochMillis: Long) {
        if (expirationTimeCalculator.shouldShow(expirationEpochMillis)) {
            binding.price.text = expirationTimeFormatter.formatTimeUntil(expirationEpochMillis)
            binding.price.visibility = View.VISIBLE
        } else binding.price.visibility = View.GONE
    }

    /**
     * A brand image that is present and not blank replaces the text title, so only one of the two
     * header views is visible.
     */
    private fun bindHeader(name: String, brandImageUrl: String?) {
        if (brandImageUrl.isNullOrBlank()) {
            binding.headerTitle.text = name
            binding.headerTitle.visibility = View.VISIBLE
            binding.headerIcon.visibility = View.GONE
        } else {
            binding.headerIcon.loadImage(brandImageUrl)
            binding.headerTitle.visibility = View.GONE
            binding.headerIcon.visibility = View.VISIBLE
        }
    }

    private fun bindPoster(posterUrl: String) {
        binding.actionButton.loadImage(posterUrl)
        binding.actionButton.visibility = View.VISIBLE
    }

    /**
     * The click listener captures this entity, so each rebind replaces it with the current one.
     */
    private fun bindPlayAction(
        entity: Entity,
        openDetails: Boolean
    ) {
        binding.includeButtonView.visibility = View.VISIBLE
        updatePlayLabel(openDetails)
        binding.includeButtonView.setOnClickListener { dispatchPlayOrFavorite(entity) }
    }

    /**
     * Appends a bullet separator to the metadata text before showing the icon, so bindMetadata
     * must reset that text first or separators pile up across rebinds.
     */
    private fun addRatingIcon(drawableResId: Int) {
        binding.priceRegion.append("  \u2022  ")
        binding.includeButtonIcon.setImageResource(drawableResId)
        binding.includeButtonIcon.visibility = View.VISIBLE
    }

    private fun bindNameText(buttonName: String) {
        binding.includeButton.text = buttonName
    }

    // Progress is only shown when playback has started and is not almost finished.
    private fun bindProgress(progress: Progress, playbackState: TeaserPlaybackState?) {
        // Example: a duration of 3600 gives a threshold of 3420, so position 1800 shows the bar
        // and position 3500 hides it.
        val endThreshold = progress.duration * 0.95f
        when {
            // WATCH_AGAIN forces a full bar: Progress(1, 1) gives 100 percent and 0 minutes left.
            playbackState == TeaserPlaybackState.WATCH_AGAIN -> bindProgressBar(Progress(1, 1))
            // The duration check also keeps bindProgressBar from dividing by zero; a position of 0
            // falls outside the range, so the bar stays hidden.
            progress.duration > 0 && progress.position.toFloat() in 1.0f..endThreshold -> bindProgressBar(progress)
            else -> {
                binding.includeCurrentProgress.visibility = View.GONE
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun bindMetadata(metadata: String) {
        binding.priceRegion.text = metadata
    }

    private fun bindStatus(expiration: String) {
        // An empty label hides the status view.
        if(expiration.isNotEmpty()){
            binding.notInSignup.visibility = View.VISIBLE
            binding.notInSignup.text = expiration
        }else binding.notInSignup.visibility = View.GONE
    }

    private fun startZoomAnimation() {
        // Clearing first makes the zoom restart from scale 1.0 on each rebind.
        binding.iconFrame.clearAnimation()
        // Grows the frame to 1.3 times its size, pivoting on its left edge and bottom (0 and 1.0
        // relative to itself).
        val translateAnimation = ScaleAnimation(1.0f, 1.3f,
            1.0f, 1.3f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f)
        // fillAfter keeps the final 1.3 scale once the 60 second animation ends.
        translateAnimation.fillAfter = true
        translateAnimation.duration = 180000L / 3
        binding.iconFrame.startAnimation(translateAnimation)
    }

    private fun bindParentalGuidance(parentalGuidance: ParentalGuidance) {
        // A rating of -1, or an icon lookup that returns -1, hides the rating icon.
        if (parentalGuidance.parentalRating != -1) {
            val rating = RatingMapper.iconFor(parentalGuidance.parentalRating)
            if (rating != -1)  addRatingIcon(rating) else hideRating()
        } else hideRating()
    }

    private fun bindProgressBar(progress: Progress) {
        // Integer math: position 1800 of 3600 gives 50 percent, and (3600 - 1800) / 60 gives 30
        // for the minutes string, with fractions truncated.
        val percentage = progress.position * 100 / progress.duration
        binding.progress.progress = percentage
        binding.progress.visibility = View.VISIBLE
        val minutes = ((progress.duration - progress.position) / 60)
        binding.includeCurrentProgress.text = view.resources.getString(StringResources.minutesLeft, minutes)
        binding.includeCurrentProgress.visibility = View.VISIBLE
    }

    private fun bindLabel(entityLabel: EntityLabel){
        // An incomplete label hides both the label and its underline.
        if (entityLabel.isIncomplete) hideLabel() else bindLabelView(entityLabel)
    }

    private fun bindDetailsPage(
        features: DetailsPageState.TopDeck,
        isExpanded: Boolean,
        onButtonClick: (Any) -> Unit
    ) {
        // Set before composing, so the first composition already reads the new value through
        // expanded.
        setExpanded(isExpanded)
        // Hides the classic views so only the Compose content shows for banners.
        hideAll()
        binding.composeView.setContent {
            ProvideAppTheme {
                DetailsPageContent(
                    features,
                    expanded,
                    onButtonClick = onButtonClick
                )
            }
        }
    }

    private fun bindVodItem(entity: Entity, isExpanded: Boolean) {
        // Only programs carry a title image; other entities fall back to the text title.
        val headerImage = (entity as? Entity.Vod.Program)?.titleArt
        bindHeader(entity.common.title, headerImage)
        // Clears the metadata text before bindParentalGuidance appends to it.
        bindMetadata("")
        hideSubtitle()
        val isProgram = entity is Entity.Vod.Program
        // Programs use their poster as the background, and every other entity uses its teaser
        // image.
        val background = if (isProgram) (entity as Entity.Vod.Program).getProgramPosterUrl else entity.teaserImageUrl
        bindBackgroundIfPresent(background)

        // Only movies get the poster and the focus scale animation; entities other than movies and
        // programs get just the header, cleared metadata and background.
        when (entity) {
            is Entity.Vod.Movie -> {
                bindPlayAction(entity, isExpanded)
                bindNameText(entity.entityDetails.playbackLabel)
                bindParentalGuidance(entity.parentalGuidance)
                bindProviderLogo(resolveDisplayTitle(entity))
                bindDescription(entity.entityDetails.description)
                bindPoster(entity.posterArt.url)
                setupFocusAnimation()
                bindLabel(entity.entityDetails.label)
                bindExpiration(entity.expirationTimeMs)
                bindProgress(entity.progress, entity.entityDetails.playbackState)
            }
            is Entity.Vod.Program -> {
                bindPlayAction(entity, isExpanded)
                bindNameText(entity.entityDetails.playbackLabel)
                bindParentalGuidance(entity.parentalGuidance)
                bindProviderLogo(resolveDisplayTitle(entity))
                bindDescription(entity.entityDetails.description)
                bindLabel(entity.entityDetails.label)
                bindExpiration(entity.expirationTimeMs)
                bindProgress(entity.progress, entity.entityDetails.playbackState)
            }
            else -> {}
        }
    }

    /**
     * The header comes from the series, and every other field comes from the episode.
     */
    private fun bindEpisode(episode: Entity.Vod.Episode, series: Entity.Vod.Series, isExpanded: Boolean) {
        bindHeader(series.common.title, series.titleArt)
        bindMetadata("")
        bindParentalGuidance(episode.parentalGuidance)
        bindSubtitle(episode.entityDetails.episodeTitle)
        bindDescription(episode.entityDetails.description)
        bindPlayAction(episode, isExpanded)
        bindBackgroundIfPresent(episode.teaserImageUrl)
        bindProviderLogo(resolveDisplayTitle(episode))
        bindLabel(episode.entityDetails.label)
        bindNameText(episode.entityDetails.playbackLabel)
        bindProgress(episode.progress, episode.entityDetails.playbackState)
        bindStatus(episode.entityDetails.upcomingEpisodeLabel)
    }

    /**
     * Runs after bindItem on every bind, so the listeners always refer to the latest item.
     */
    private fun bindClickListeners(item: ContentItem) {
        binding.includeButton.setOnClickListener {
            onPlayClicked.invoke(item.entity)
        }
        binding.infoRow.setOnClickListener {
            onDescriptionClicked.invoke(item.entity)
        }
    }
    fun focusPlayButton() {
        binding.includeButton.requestFocus()
    }

    private fun bindSeries(series: Entity.Vod.Series, isExpanded: Boolean) {
        bindProviderLogo(resolveDisplayTitle(series))
        bindLabel(series.entityDetails.label)
        bindHeader(series.common.title, series.titleArt)
        bindMetadata("")
        bindParentalGuidance(series.parentalGuidance)
        bindSubtitle(series.entityDetails.episodeTitle)
        bindDescription(series.entityDetails.description)
        bindBackgroundIfPresent(series.teaserImageUrl)
        // Series progress is read from its playback entity rather than from the series itself.
        bindProgress(series.playbackEntity.progress, series.entityDetails.playbackState)
        bindNameText(series.entityDetails.playbackLabel)
        bindPlayAction(series, isExpanded)
        bindStatus(series.entityDetails.upcomingEpisodeLabel)
    }

    /**
     * Returns the provider's logo URL. An empty result hides the logo.
     */
    private fun resolveDisplayTitle(content: Entity.Vod): String {
        return content.contentProvider.scalableLogo.regular
    }

    /**
     * Builds a new animator on each movie bind; with one value per property it animates from the
     * current scale to 1.1, and reverse plays that back toward the starting scale.
     */
    private fun setupFocusAnimation() {
        binding.infoRow.isFocusable = true
        binding.infoRow.isFocusableInTouchMode = true
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", SCALE_FACTOR)
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", SCALE_FACTOR)
        val scaleUpAnimation = ObjectAnimator.ofPropertyValuesHolder(binding.infoRow, scaleX, scaleY).apply {
            duration = FOCUS_DURATION
        }
        binding.infoRow.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scaleUpAnimation.start() else scaleUpAnimation.reverse()
        }
    }

    /**
     * Item binding runs first, and the click listeners are set afterwards.
     */
    fun bind(item: ContentItem) {
        bindItem(item, onButtonClick)
        bindClickListeners(item)
    }

    private fun hideAll() {
        binding.iconFrame.visibility = View.GONE
        binding.headerTitle.visibility = View.GONE
        binding.headerIcon.visibility = View.GONE
        binding.flow.visibility = View.GONE
        binding.includeView.visibility = View.GONE
        binding.progress.visibility = View.GONE
        binding.includeCurrentProgress.visibility = View.GONE
        binding.barrier.visibility = View.GONE
        binding.includeButton.visibility = View.GONE
        binding.includeButtonView.visibility = View.GONE
        binding.infoRow.visibility = View.GONE
        // Also zeroes the padding of includeControlsView for banner mode.
        binding.includeControlsView.setPadding(0, 0, 0, 0)
    }

    private fun hideLabel() {
        binding.market.visibility = View.GONE
        binding.headerUnderline.visibility = View.GONE
    }

    private fun hideSubtitle() {
        binding.includeView.visibility = View.GONE
    }
    private fun hideRating(){
        binding.includeButtonIcon.visibility = View.GONE
    }

    private fun showClassicViews() {
        // Disposes any composition left by an earlier banner bind before the classic views return.
        binding.composeView.disposeComposition()
        binding.iconFrame.visibility = View.VISIBLE
        binding.flow.visibility = View.VISIBLE
        binding.includeButton.visibility = View.VISIBLE
        binding.infoRow.visibility = View.VISIBLE
    }

    private fun bindBackgroundIfPresent(url: String?) {
        // A null URL keeps the previous background and skips the zoom.
        url?.let {
            bindBackground(it)
            startZoomAnimation()
        }
    }

    private fun bindItem(item: ContentItem, onButtonClick: (Any) -> Unit) {
        // The poster and focus listener are reset here because only the movie branch sets them
        // again.
        binding.actionButton.visibility = View.GONE
        binding.infoRow.onFocusChangeListener = null
        // Banners keep the classic views hidden through hideAll instead.
        if (item !is BannerItem) showClassicViews()
        when (item) {
            is BannerItem -> bindDetailsPage(item.topDeck, item.isExpanded, onButtonClick)
            is EpisodeItem -> bindEpisode(item.entity as Entity.Vod.Episode, item.series, item.isExpanded)
            is EpisodeWithSeriesRowData -> bindSeries(item.series, item.isExpanded)
            else -> bindVodItem(item.entity, item.isExpanded)
        }
    }


    // The button text tells whether the entity is currently a favourite.
    private fun dispatchPlayOrFavorite(entity: Entity) {
        // Compares the displayed label with the remove string, so the outcome follows the last
        // updatePlayLabel call rather than stored favourite data.
        if (binding.includeButtonView.text == binding.root.resources.getString(StringResources.removeFromFavorites)) {
            onRemoveFromFavoritesClicked.invoke(entity)
        } else onAddToFavoritesClicked.invoke(entity)
    }
}
