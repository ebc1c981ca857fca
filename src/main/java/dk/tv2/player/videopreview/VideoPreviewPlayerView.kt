/*
 * Plays a progressive video preview in this frame and fades a caller-supplied cover view out once
 * playback is ready, then back in when playback ends or the player is released. startPreview
 * builds a fresh player and player view. After a delay set in XML, with a default of 2 seconds, it
 * prepares the URL over HTTP and starts playing on the main thread. releasePlayer cancels a
 * pending start, frees the player and removes the child views. A playback error releases the
 * player and is reported through the caller's callback.
 */
package dk.tv2.player.videopreview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import dk.tv2.player.videopreview.R
import dk.tv2.player.videopreview.databinding.VideoPreviewPlayerLayoutBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class VideoPreviewPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val disposables = CompositeDisposable()
    private val subscribeScheduler = Schedulers.io()
    private val observeScheduler = AndroidSchedulers.mainThread()
    private var startDelaySeconds: Long

    private var coverView: View? = null

    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null

    init {
        VideoPreviewPlayerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VideoPreviewPlayerView, 0, 0
        ).apply {
            try {
                // getInt gives 2 when the attribute isn't set, and recycle in finally frees the
                // TypedArray even if reading throws.
                startDelaySeconds = getInt(R.styleable.VideoPreviewPlayerView_startDelaySeconds, 2).toLong()
            } finally {
                recycle()
            }
        }
    }

    /**
     * Each call builds a new player and overwrites the field; a player is freed only through
     * releasePlayer.
     */
    private fun initPlayer(onError: ((String, String, Throwable) -> Unit)?) {
        player = SimpleExoPlayer.Builder(context).build()
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // STATE_READY means enough media is buffered to play, so the cover fades out as
                // the video can appear; STATE_ENDED fades it back in.
                if (playbackState == Player.STATE_READY) {
                    fadeOutCover()
                }
                if (playbackState == Player.STATE_ENDED) {
                    fadeInCover()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Releasing first also removes the views and fades the cover back in; the error is
                // then passed on under the tag VideoPreview, and a null callback drops it.
                releasePlayer()
                onError?.invoke("VideoPreview",
                        "VideoPreviewPlayer encountered an playback error", error)
            }
        })
    }

    private fun initPlayerView() {
        playerView = PlayerView(context).apply {
            // Controls don't show on their own, and ZOOM fills the frame by cropping rather than
            // letterboxing.
            setControllerAutoShow(false)
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        addView(playerView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT))
        // Relies on initPlayer having run first, which startPreview ensures by calling it before
        // this method.
        playerView?.player = player
    }

    private fun fadeOutCover() {
        // Fades over 200 ms; with no cover set, the safe calls make this a no-op.
        coverView?.animate()?.setDuration(200)?.alpha(0f)?.start()
    }

    private fun fadeInCover() {
        coverView?.animate()?.setDuration(200)?.alpha(1f)?.start()
    }

    fun releasePlayer() {
        // Clearing first cancels a delayed start that hasn't fired yet, so it cannot prepare a
        // player that is being released; the null-safe calls make a repeated release harmless.
        disposables.clear()
        fadeInCover()
        player?.stop()
        player?.release()
        player = null
        playerView = null
        // Removes the layout inflated in init as well as the player view.
        removeAllViews()
    }

    fun startPreview(videoPreviewUrl: String, onError: ((String, String, Throwable) -> Unit)?) {
        initPlayer(onError)
        initPlayerView()

        // Playback starts after the configured delay
        disposables.add(Flowable.timer(startDelaySeconds, TimeUnit.SECONDS)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { _ ->
                val dataSourceFactory = DefaultHttpDataSourceFactory(Util
                        .getUserAgent(context, context.packageName))
                val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(videoPreviewUrl))
                // Uses the player's prepare with a media source; if the player was released in the
                // meantime, the safe calls do nothing.
                player?.prepare(videoSource)
                player?.playWhenReady = true
            })
    }

    /**
     * Only keeps the reference and doesn't add the view as a child, so the fades are visible only
     * if the caller has placed the cover in the layout.
     */
    fun setCoverImage(coverImage: View) {
        this.coverView = coverImage
    }
}
