/*
 * Keeps the live ad state behind PlaybackController as flags plus four segment slots. retry picks
 * the schedule for the current time from the stored segment data and fills the current and next
 * slots, while release and next copy them into the previous and committed slots, so isPrepared and
 * isCompleted report a change until it is acknowledged. getMeta and getCurrentMeta overlay the
 * current or next segment on the stored session meta.
 */
package app.player.control

import app.ads.util.AdSegmentUtils
import app.epg.model.ProgramSchedule
import app.time.DefaultTimeConverter
import app.time.TimeConverter
import app.time.TimeProvider
import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.meta.Meta

class PlaybackStateImpl(
	private val timeProvider: TimeProvider = TimeProvider(),
	private val timeConverter: TimeConverter = DefaultTimeConverter(),
) : PlaybackController {

	private var initiationType: PlayerInitiationType? = null

	private var currentResult: ProgramSchedule? = null

	private var trackingData: List<Any?>? = null
	private var adBreakPending = false
	private var adPlaying = false

	private var trackingStarted = false

	private var storedMeta = Meta.empty

	private var committedSegment = app.epg.model.Program.getEmpty()
	private var previousSegment = app.epg.model.Program.getEmpty()
	private var nextSegment = app.epg.model.Program.getEmpty()
	private var currentSegment = app.epg.model.Program.getEmpty()

	/**
	 * The program mirrors storedMeta, so retry still gets a next segment when no segment data
	 * applies.
	 */
	private fun createEmptyResult() = ProgramSchedule(
		0,
		0,
		app.epg.model.Program(
			storedMeta.id,
			storedMeta.title,
			storedMeta.duration,
			storedMeta.channelGuid,
			storedMeta.id,
			false,
			0,
			0,
			0
		),
		emptyList()
	)

	// While the fallback segment is still active the previous result is kept (it may be null)
	private fun resolveAdResult(): ProgramSchedule? = trackingData?.let {
		// With no trackingData stored, the fallback check also fails, so the result is the empty
		// schedule built from storedMeta.
		AdSegmentUtils.findSegment(it, timeProvider)
	} ?: if (trackingData?.let { ads -> AdSegmentUtils.findFallbackSegment(ads, timeProvider) }
			?.let { AdSegmentUtils.isSegmentActive(it, timeProvider) } == true
	) currentResult else createEmptyResult()

	/**
	 * A current program is taken only while it is active, and a null never clears a slot, so
	 * segments stay until replaced or cleared.
	 */
	private fun updateSegments(next: app.epg.model.Program?, current: app.epg.model.Program?) {
		if (current != null && AdSegmentUtils.isProgramActive(current, timeProvider)) {
			currentSegment = current
		}

		if (next != null) {
			nextSegment = next
		}
	}

	override fun play() {
		initiationType = PlayerInitiationType.AUTO_NEXT_LINEAR
	}

	/**
	 * Without a current segment the stored meta is returned unchanged; otherwise the segment's
	 * fields override it and it is marked as an ad.
	 */
	override fun getMeta(): Meta {
		return if (currentSegment.isEmpty) storedMeta else storedMeta.copy(
			id = currentSegment.id ?: storedMeta.id,
			title = currentSegment.title,
			duration = timeConverter.convert(currentSegment.duration),
			channelGuid = currentSegment.station,
			isAd = true
		)
	}

	override fun pause() {
		trackingStarted = true
	}

	override fun release() {
		previousSegment = currentSegment
	}

	override fun isLive(): Boolean {
		return adPlaying
	}

	override fun seekToStart() {
		adPlaying = false
	}

	override fun setMeta(value: Meta) {
		initiationType = null
		trackingData = null
		storedMeta = value
	}

	override fun next() {
		committedSegment = nextSegment
	}

	override fun isAdPlaying(): Boolean {
		return trackingStarted
	}

	override fun skipAd() {
		adBreakPending = false
	}

	/**
	 * True for a next segment until previous flags it; skipAd clears the flag after isCompleted,
	 * so each new next segment starts once.
	 */
	override fun isMuted(): Boolean {
		return !nextSegment.isEmpty && !adBreakPending
	}

	override fun mute() {
		trackingStarted = false
	}

	override fun isFullscreen(): Boolean {
		return AdSegmentUtils.isProgramActive(currentSegment, timeProvider)
	}

	override fun setPlaylist(value: List<Any?>) {
		trackingData = value
	}

	override fun previous() {
		adBreakPending = true
	}

	/**
	 * True for an active current segment until reset sets adPlaying; seekToStart and clear re-arm
	 * it.
	 */
	override fun isBuffering(): Boolean {
		return !currentSegment.isEmpty && AdSegmentUtils.isProgramActive(currentSegment, timeProvider) && !adPlaying
	}

	override fun reset() {
		adPlaying = true
	}

	override fun isPrepared(): Boolean {
		return currentSegment.id != previousSegment.id
	}

	override fun getTitle(): String {
		return storedMeta.channelGuid
	}

	override fun clear() {
		trackingData = null
		currentSegment = app.epg.model.Program.getEmpty()
		nextSegment = app.epg.model.Program.getEmpty()
		adBreakPending = false
		adPlaying = false
	}

	/**
	 * Uses the initiation type set by play when present, and converts the next segment's start and
	 * stop into the epg fields as Int.
	 */
	override fun getCurrentMeta(): Meta {
		return if (nextSegment.isEmpty) storedMeta else {
			storedMeta.copy(
				id = nextSegment.id ?: storedMeta.id,
				title = nextSegment.title,
				duration = timeConverter.convert(nextSegment.duration),
				channelGuid = nextSegment.station,
				initiationType = initiationType ?: storedMeta.initiationType,
				epg = storedMeta.epg?.copy(
					start = timeConverter.convert(nextSegment.start).toInt(),
					stop = timeConverter.convert(nextSegment.stop).toInt()
				),
				isAd = false
			)
		}
	}

	override fun isCompleted(): Boolean {
		return nextSegment.id != committedSegment.id
	}

	override fun retry() {
		currentResult = resolveAdResult()
		updateSegments(
			currentResult?.program,
			currentResult?.let { AdSegmentUtils.getCurrentProgram(it, timeProvider) }
		)
	}

	/**
	 * True when no segment data is stored, whether null or an empty list.
	 */
	override fun hasNext(): Boolean {
		return trackingData.isNullOrEmpty()
	}

}
