package player.listener

import ads.AdInfo
import components.ComponentRegistry
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdTechnology
import app.player2.StreamAudioQuality
import app.player2.StreamQuality

/**
A simple fan-out implementation of the observer pattern.

It forwards player events to the given child listeners so they can react accordingly.
Events that are not overridden here fall back to the interface defaults.
 */
class CompositePlayerListener(
    private val listeners: List<PlayerListener> = ComponentRegistry.getAnalyticsComponents().filterIsInstance<PlayerListener>(),
) : PlayerListener {

    /**

    Triggered when an advertisement has been loaded.
    @param ad The [app.stream.AdInfo] describing the loaded advertisement.
     */
    override fun onAdLoaded(ad: app.stream.AdInfo) {
        // Each method below calls the children in list order, synchronously, on the caller's
        // thread. If one child throws, the later children miss that event and the exception
        // reaches whoever raised it. An empty list drops every event, and a child listed twice
        // gets each event twice. Interface methods not overridden here never reach any child, so a
        // new event added to one of the parent interfaces needs its own forwarding override.
        listeners.forEach { it.onAdLoaded(ad) }
    }

    /**

    Triggered when an advertisement has been loaded.
    @param adInfo The [AdInfo] object containing details about the loaded advertisement.
     */
    override fun onAdLoaded(adInfo: AdInfo) {
        // This overload is separate from the Video one above, and each child gets only the variant
        // that was called. A child must override both to see every ad load.
        listeners.forEach { it.onAdLoaded(adInfo) }
    }

    /**

    Triggered when an ad break has finished.
     */
    override fun onAdBreakFinished() {
        listeners.forEach { it.onAdBreakFinished() }
    }

    /**

    Triggered when an ad break has started.
    @param technology The advertising technology being used.
     */
    override fun onAdBreakStarted(technology: AdTechnology) {
        listeners.forEach { it.onAdBreakStarted(technology) }
    }

    /**

    Triggered when the ad is buffering.
     */
    override fun onAdBuffering() {
        listeners.forEach { it.onAdBuffering() }
    }

    /**

    Triggered when an ad error has occurred.
    @param error The error that occurred.
     */
    override fun onAdError(error: Throwable) {
        // Ad errors are forwarded as they are and are never turned into onNonFatalPlaybackError or
        // onFatalPlaybackError calls here.
        listeners.forEach { it.onAdError(error) }
    }

    /**

    Called when the ad has finished.
     */
    override fun onAdFinished() {
        listeners.forEach { it.onAdFinished() }
    }

    /**

    Called when the ad is paused.
     */
    override fun onAdPaused() {
        listeners.forEach { it.onAdPaused() }
    }

    /**

    Called when the position of the advertisement is changed.
    @param position The new position of the advertisement.
     */
    override fun onAdPositionChanged(position: Long) {
        listeners.forEach { it.onAdPositionChanged(position) }
    }

    /**

    Called on ad progress.
     */
    override fun onAdProgress() {
        listeners.forEach { it.onAdProgress() }
    }

    /**

    Called when the ad has resumed.
     */
    override fun onAdResumed() {
        listeners.forEach { it.onAdResumed() }
    }

    /**

    Called when an ad is skipped.
     */
    override fun onAdSkipped() {
        listeners.forEach { it.onAdSkipped() }
    }

    /**

    Called when an ad starts.
    @param adInfo The [AdInfo] object containing information about the ad that started.
     */
    override fun onAdStarted(adInfo: AdInfo) {
        listeners.forEach { it.onAdStarted(adInfo) }
    }

    /**

    Callback function triggered when the ad stream quality changes.
    @param info The updated quality of the ad stream.
     */
    override fun onAdStreamQualityChanged(info: StreamQuality) {
        listeners.forEach { it.onAdStreamQualityChanged(info) }
    }

    /**

    This method is called when the buffering of content has finished.
     */
    override fun onBufferingFinished() {
        listeners.forEach { it.onBufferingFinished() }
    }

    /**

    Called when the buffering of content has started.
     */
    override fun onBufferingStarted() {
        listeners.forEach { it.onBufferingStarted() }
    }

    /**

    Called when the content info has changed.
    @param info The updated content info.
     */
    override fun onContentChanged(info: Meta) {
        listeners.forEach { it.onContentChanged(info) }
    }

    /**

    Called when the content meta has been updated with the given info.
    @param info The updated content info.
     */
    override fun onContentMetaUpdated(info: Meta) {
        listeners.forEach { it.onContentMetaUpdated(info) }
    }

    /**

    Called when a fatal playback error occurs.

    @param error The throwable object representing the error that occurred.
     */
    override fun onFatalPlaybackError(error: Throwable) {
        // Every child receives the same Throwable instance, so any change one child makes to it is
        // visible to the children after it.
        listeners.forEach { it.onFatalPlaybackError(error) }
    }

    /**

    Called when the player has finished.
     */
    override fun onFinished() {
        listeners.forEach { it.onFinished() }
    }

    /**

    Called when the player becomes idle.
     */
    override fun onIdle() {
        listeners.forEach { it.onIdle() }
    }

    /**

    This method is called when the event state is set to live.
     */
    override fun onLive() {
        listeners.forEach { it.onLive() }
    }

    /**

    Invoked when a non-fatal playback error occurs.
    @param error The throwable representing the playback error.
     */
    override fun onNonFatalPlaybackError(error: Throwable) {
        listeners.forEach { it.onNonFatalPlaybackError(error) }
    }

    /**

    This function is called when a pause request has been made.
     */
    override fun onPauseRequested() {
        listeners.forEach { it.onPauseRequested() }
    }

    /**

    Invokes the onPausing function of all listeners.
     */
    override fun onPausing() {
        listeners.forEach { it.onPausing() }
    }

    /**

    This method is called when the playback duration has changed.
    @param playbackDuration The new playback duration.
     */
    override fun onPlaybackDurationChanged(playbackDuration: Long) {
        listeners.forEach { it.onPlaybackDurationChanged(playbackDuration) }
    }

    /**

    This method is called when the playback position of a media stream changes.
    @param playbackPosition The current playback position.
     */
    override fun onPlaybackPositionChanged(playbackPosition: Long) {
        // Position updates are passed on without throttling or deduplication, so each child must
        // cope with however often the caller fires them.
        listeners.forEach { it.onPlaybackPositionChanged(playbackPosition) }
    }

    /**

    Invokes all registered listeners to perform the "onPlaying" action.
     */
    override fun onPlaying() {
        listeners.forEach { it.onPlaying() }
    }

    /**

    This method is called when a restart is requested.
     */
    override fun onRestartRequested() {
        listeners.forEach { it.onRestartRequested() }
    }

    /**

    This method is called when a resume is requested.
     */
    override fun onResumeRequested() {
        listeners.forEach { it.onResumeRequested() }
    }

    /**

    Called when the seek operation is finished.
    @param seekPosition the position to which the seek operation has been finished.
     */
    override fun onSeekFinished(seekPosition: Long) {
        listeners.forEach { it.onSeekFinished(seekPosition) }
    }

    /**

    This function is called when seeking to a particular position starts.
    @param seekPosition the position where seeking has started.
     */
    override fun onSeekStarted(seekPosition: Long) {
        listeners.forEach { it.onSeekStarted(seekPosition) }
    }

    /**

    Called when a seek operation is executed.
    @param position The position to seek to.
     */
    override fun onSeekTo(position: Long) {
        // This class enforces no order between onSeekTo, onSeekStarted and onSeekFinished;
        // children see them in whatever order the caller invokes them.
        listeners.forEach { it.onSeekTo(position) }
    }

    /**

    Called when a session has finished.
     */
    override fun onSessionFinished() {
        // No session state is kept here, so a finish with no earlier start, or two finishes in a
        // row, is still forwarded.
        listeners.forEach { it.onSessionFinished() }
    }

    /**

    This method is called when a new session starts.
    @param info The meta information about the session.
     */
    override fun onSessionStarted(info: Meta) {
        listeners.forEach { it.onSessionStarted(info) }
    }

    /**

    Called when a stop request is made.
     */
    override fun onStopRequested() {
        listeners.forEach { it.onStopRequested() }
    }

    /**

    Callback that is fired when the stream audio quality changes.
    @param audioQuality The audio quality details of the stream.
     */
    override fun onStreamAudioQualityChanged(audioQuality: StreamAudioQuality) {
        listeners.forEach { it.onStreamAudioQualityChanged(audioQuality) }
    }

    /**

    Called when the stream quality is changed.
    @param streamQuality The new stream quality.
     */
    override fun onStreamQualityChanged(streamQuality: StreamQuality) {
        listeners.forEach { it.onStreamQualityChanged(streamQuality) }
    }

    /**

    Called when the subtitles are available for the current video.
     */
    override fun onSubtitlesAvailable() {
        listeners.forEach { it.onSubtitlesAvailable() }
    }

    /**

    This method is invoked when subtitles are disabled.
     */
    override fun onSubtitlesDisabled() {
        listeners.forEach { it.onSubtitlesDisabled() }
    }

    /**

    This method is called when subtitles are enabled.
     */
    override fun onSubtitlesEnabled() {
        listeners.forEach { it.onSubtitlesEnabled() }
    }

    /**

    This method is called when subtitles are not available.
     */
    override fun onSubtitlesNotAvailable() {
        listeners.forEach { it.onSubtitlesNotAvailable() }
    }

    /**

    This method is called when a video is loaded.
    @param video The [Video] object containing information about the loaded video.
     */
    override fun onVideoLoaded(video: app.stream.AdInfo) {
        listeners.forEach { it.onVideoLoaded(video) }
    }

    /**

    Called when the content is VOD.
     */
    override fun onVod() {
        listeners.forEach { it.onVod() }
    }

    /**

    This method is called when the volume of the media player changes.
    @param volume the new volume level
     */
    override fun onVolumeChanged(volume: Int) {
        // The volume reaches the children as given, without range checks or clamping.
        listeners.forEach { it.onVolumeChanged(volume) }
    }
}
