/*
 * Drives a playback screen by turning user actions and player callbacks into view calls. Opening
 * an entity either lists a series' items or starts or offers to resume playback, then loads
 * metadata and related videos. Three fields are shared between callbacks: the current entity for
 * retry and error details, the next video chosen from the related videos, and a flag so the
 * ending-soon notice toggles once. Subscriptions go into one CompositeDisposable, and
 * onViewStopped clears it, cancelling pending loads.
 */
package dk.tv2.tv2playtv.playback.fragment

import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.PlayerInitiationType.AUTO_START
import dk.tv2.player.core.PlayerInitiationType.CONTINUE
import dk.tv2.player.core.PlayerInitiationType.START_OVER
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.entity.RelatedVideos
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.extensions.entity.EntityMapper
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

class PlaybackPresenter(
    private val model: PlaybackRepository,
    errorResolver: ErrorResolver
) : BasePresenterImpl<PlaybackView>(errorResolver), PlaybackPresenterApi {

    /**
     * Last entity opened; retry reopens it and errors use it for their details.
     */
    private var currentEntity: Entity? = null
    /**
     * Next video taken from the related-videos result, and null when that load fails. It decides
     * whether completion plays on or clears the view.
     */
    private var selection: SelectedVideo? = null
    private val disposables = CompositeDisposable()
    /**
     * Keeps onPositionChanged from repeating the notice on every tick until the position leaves
     * the last 30 seconds.
     */
    private var endingSoon = false

    /**
     * A series is never played directly; only its items are shown.
     */
    override fun openEntity(entity: Entity) {
        currentEntity = entity
        when (entity) {
            is Entity.Vod.Series -> showSeries(entity)
            else -> loadEntity(entity)
        }
    }

    override fun startOver(entity: Entity) =
        startVideo(entity, 0, START_OVER)

    override fun onViewStarted(entity: Entity) {
        // An entity with a non-empty sourceUrl is fetched again by id before opening. On failure
        // currentEntity is set to the passed entity, so retry reopens it.
        if (entity.metadata.sourceUrl.isNotEmpty())
            disposables.add(
                model.loadEntity(entity.metadata.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ newEntity -> updateSelectedVideo(newEntity) }, {
                        o.a.a.b(it)
                        currentEntity = entity
                        handleError(it, ErrorDetails.from(entity))
                    })
            )
        else updateSelectedVideo(entity)
    }

    override fun onViewStopped() {
        disposables.clear()
    }

    override fun onVideoPaused() = withView { hideLoading() }

    override fun onVideoPlaying() = withView {
        hideLoading()
        showPlaying()
    }

    override fun onAdPlaying() = withView {
        reset()
        updateSelected()
        hideLoading()
    }

    // Within the last 30 seconds the view announces the next video or that playback ends soon
    override fun onPositionChanged(position: Long, duration: Long) {
        // toSeconds truncates, so 30999 ms left counts as 30 s. For example, duration 600000 and
        // position 575000 leave 25 s and trigger the notice.
        val remaining = MILLISECONDS.toSeconds(duration - position)
        if (!endingSoon && remaining <= 30) {
            endingSoon = true
            selection?.let { withView { showNextVideo() } } ?: withView { showEndingSoon() }
        } else if (endingSoon && remaining > 30) {
            withView {
                endingSoon = false
                hideEndingSoon()
            }
        }
    }

    override fun onBuffering() = withView { showLoading() }

    /**
     * Stored progress is in seconds and the player takes milliseconds: 90 s becomes 90000.
     */
    override fun resumeAt(entity: Entity, progress: Progress) =
        startVideo(entity, SECONDS.toMillis(progress.seconds), CONTINUE)

    override fun onErrorCancelClicked() = withView { clear() }

    override fun onErrorRetryClicked() {
        currentEntity?.let { openEntity(it) }
    }

    /**
     * With a next video, completion opens it as if chosen; without one, the view is cleared.
     */
    override fun onVideoCompleted() = selection?.let { openEntity(it.entity) } ?: withView { clear() }

    override fun onError(error: Throwable) = handleError(error, ErrorDetails.from(currentEntity))

    private fun showSeries(series: Entity.Vod.Series) = withView {
        clear()
        showSeriesItems(series)
    }

    private fun loadEntity(entity: Entity) {
        // Auto-start skips the resume prompt and starts at the stored progress, or 0 when there is
        // none.
        if (entity.metadata.autoStart) startVideo(
            entity, SECONDS.toMillis(EntityMapper.progressOf(entity)?.seconds ?: 0), AUTO_START
        ) else
            playEntity(entity)

        // Related videos load whether playback started or a resume prompt was shown.
        loadRelatedVideos(entity)

        withView {
            showLoading()
            reset()
            setMetadata(
                entity.metadata.title,
                entity.metadata.subtitle, EntityMapper.imageUrlOf(entity)
            )
        }
    }

    private fun loadRelatedVideos(entity: Entity) {
        disposables.add(
            model.loadRelatedVideos(entity)
                .map(::mapRelatedVideos)
                .subscribe(
                    {
                        // selectedPosition is -1 when the current entity is not among the
                        // episodes.
                        selection = it.selection
                        val selectedPosition =
                            it.episodes.indexOfFirst { episode -> episode.metadata.id == entity.metadata.id }
                        withView { setRelatedVideos(it, selectedPosition) }
                    },
                    { _ ->
                        selection = null
                        // On failure the view still gets an empty list, with position 0.
                        withView { setRelatedVideos(RelatedVideos(null, emptyList(), emptyList()), 0) }
                    }
                )
        )
    }

    /**
     * A positive stored progress shows a resume prompt instead of playing. Missing or zero
     * progress starts from 0 with CONTINUE.
     */
    private fun playEntity(entity: Entity) =
        EntityMapper.progressOf(entity)?.takeIf { it.seconds > 0 }
            ?.run { withView { showResume(entity, this@run) } } ?: startVideo(entity, 0, CONTINUE)

    /**
     * position is in milliseconds.
     */
    private fun startVideo(entity: Entity, position: Long, initiationType: PlayerInitiationType) {
        val ovpRequest = OvpRequest(
            playlistId = entity.metadata.id,
            startTime = position,
            initiationType = initiationType
        )
        withView { play(ovpRequest) }
        withView { reset() }
    }

    private fun updateSelectedVideo(entity: Entity) {
        withView { updateSelected() }
        openEntity(entity)
    }

    // Series and movies show the related videos themselves as the episode list
    private fun mapRelatedVideos(related: RelatedVideos): RelatedVideos =
        when {
            // If any video is a Series, or else any is a Movie, the video list becomes the episode
            // list; otherwise it is returned unchanged.
            related.videos.filterIsInstance<Entity.Vod.Series>().isNotEmpty() -> related.copy(episodes = related.videos)
            related.videos.filterIsInstance<Entity.Vod.Movie>().isNotEmpty() -> related.copy(episodes = related.videos)
            else -> related
        }
}
