/*
 * Tracks adverts in a live stream by matching the player's timed metadata against ad breaks
 * delivered by an analytics poller. createSession builds the session on the executor and reads the
 * manifest; the poller is created there but only started by onPlaying, and its payloads go to
 * handleResponse, which queues breaks in pendingReports. Metadata arrives through the listener
 * registered by setMetadataSource and drives processMetadata, which selects the advert and starts
 * or ends adverts and breaks. A single watchdog timer ends the advert or break when metadata
 * stops; the pause, buffering and playing callbacks cancel and re-arm it. Shared state is only
 * changed inside synchronized methods on the session.
 */
package com.velnodex.android.hls.analytic;

import android.text.TextUtils;

import analytic.AnalyticManifest;
import analytic.AnalyticPayload;
import analytic.AnalyticPoller;
import analytic.VastPayload;
import analytic.VmapPayload;

import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.hls.TimedMetadata;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;
import com.velnodex.util.net.TransferDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import common.AnalyticsListener;
import common.LogTag;
import model.AdBreak;
import support.Log2;
import support.ParseUtils;
import callback.Callback;
import callback.CallbackResult;
import callback.ListenerSource;

public class LiveSession extends Session {

    /**
     * Created by loadAnalytics but not started until the first transition to playing; shutdown
     * stops it and clears it.
     */
    private AnalyticPoller analyticsLoader;
    /**
     * Kept so that shutdown can detach exactly this callback from metadataSource.
     */
    private Callback metadataListener;
    private ListenerSource metadataSource;

    /**
     * Break timeout read from the manifest; used as the watchdog delay at END segments and after
     * adverts without linear tracking.
     */
    private int breakTimeoutMs;
    /**
     * At most one pending watchdog exists, because every schedule method cancels the previous one
     * first.
     */
    private Future watchdogTimer;
    /**
     * Last advert metadata accepted in sequence; used to drop duplicate segments and to check
     * ordering. Reset when a break ends.
     */
    private TimedMetadata lastMetadata;
    /**
     * First-segment metadata that arrived before its break's analytics; replayed by handleResponse
     * when a VAST break arrives.
     */
    private TimedMetadata pendingMetadata;

    private LiveSession(final SessionOptions options) {
        super(options);
    }

    private synchronized void cancelWatchdog() {
        if (watchdogTimer != null) {
            // cancel(false) does not interrupt a task that is already running; clearing the field
            // makes later calls no-ops.
            watchdogTimer.cancel(false);
            watchdogTimer = null;
            Log2.log(1024, LogTag.get(), "Cancelled watchdog timer");
        }
    }

    static void createSession(final Callback callback, final SessionOptions options,
            final AnalyticManifest analyticManifest, final TransferDetails details) {
        // Runs on the shared executor. The callback always receives the session, even on failure,
        // so the caller checks its state or error code.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                LiveSession session = new LiveSession(options);

                if (!details.isError() && analyticManifest != null) {
                    session.processManifest(analyticManifest);
                    // A manifest without an analytics URL leaves the state NO_ANALYTICS, so no
                    // poller is created.
                    if (session.getState() == Session.State.INITIALISED) {
                        session.loadAnalytics();
                    }
                } else {
                    int errorCode = details.getErrorCode().getCode();
                    // A zero error code falls back to the transfer's status, so a plain HTTP
                    // failure still leaves a non-zero code.
                    session.setErrorCode(errorCode != 0 ? errorCode : details.getStatus());
                    Log2.error(LogTag.get(),
                            "Live proxy initialisation failed (" + session.getErrorCode() + ")");
                }
                callback.onResult(new CallbackResult(session));
            }
        });
    }

    /**
     * Searches queued breaks in order for an advert with this id suffix. On a match it drops the
     * adverts before it in its break and all earlier breaks, so the match is advert 0 of break 0,
     * and returns 0.
     * Returns -1 when nothing matches or the queue is empty.
     */
    private synchronized int selectAdvert(String advertId) {
        if (pendingReports.size() == 0) {
            return -1;
        }

        for (int i = 0; i < pendingReports.size(); i++) {
            AdBreak advertList = (AdBreak) pendingReports.get(i);

            // After the loop advertIdx equals the list size when nothing matched. With adverts [A,
            // B, C] and B's suffix, it stops at 1, and clearing subList(0, 1) removes A so B
            // becomes index 0.
            int advertIdx = 0;
            for (Object advert : advertList.getAdverts()) {
                if (((Advert) advert).getIdSuffix().equals(advertId)) {
                    break;
                }
                advertIdx++;
            }
            if (advertIdx < advertList.getAdverts().size()) {
                advertList.getAdverts().subList(0, advertIdx).clear();

                // remove reports preceding selected report
                if (i > 0) {
                    // Removing the head i times drops every break before the matching one, leaving
                    // it at index 0.
                    for (int c = 0; c < i; c++) {
                        pendingReports.remove(0);
                    }
                }
                return 0;
            }
        }
        return -1;
    }

    private int computeWatchdogDelay(final TimedMetadata timedMetadata) {
        // An END segment waits breakTimeoutMs; anything else, including null, waits half of
        // timeoutMs but at least 2500 ms. For example, timeoutMs 8000 gives 4000, while 3000 gives
        // 1500, raised to 2500.
        return (timedMetadata != null && timedMetadata.getSegmentType() == TimedMetadata.TypeWithinSegment.END) ?
                breakTimeoutMs : Math.max(timeoutMs >> 1, 2500);
    }

    private boolean isFillerExpired() {
        Log2.log(512, LogTag.get(),
                "(FILLER CHECK) Ad duration:" + getAdvert().getDuration() + ", current: "
                        + ((System.currentTimeMillis() - getAdvert().getPlayTime()) + breakTimeoutMs));
        // Adding breakTimeoutMs ends the filler one break timeout early. With a play time 26000 ms
        // ago, breakTimeoutMs 5000 and a duration of 30000, the sum 31000 reaches the duration, so
        // the filler counts as expired.
        return (getAdvert() == null || (System.currentTimeMillis() - getAdvert().getPlayTime()
                + breakTimeoutMs) >= getAdvert().getDuration());
    }

    private void processManifest(AnalyticManifest playlist) {
        if (playlist != null) {

            // The player URL is stored even when the analytics URL is missing.
            setPlayerUrl(playlist.getPlayerUrl());

            String proxyUrl = playlist.getAnalyticsUrl();

            if (TextUtils.isEmpty(proxyUrl)) {
                Log2.error(LogTag.get(), "Analytics URL not found in manifest payload");
                Log2.warn(LogTag.get(), "Playlist/manifest processing unsuccessful");
                // Code -10 marks a manifest without analytics; the break timeout is then never
                // read.
                onStateChanged(State.NO_ANALYTICS, -10);
            } else {
                breakTimeoutMs = playlist.getBreakTimeout();

                setProxyUrl(proxyUrl);
                onStateChanged(State.INITIALISED, 0);
            }
        }
    }

    private void loadAnalytics() {

        if (getProxyUrl() != null && getState() == State.INITIALISED) {

            // The poller reports through this session, and each payload it delivers is routed to
            // handleResponse.
            analyticsLoader = new AnalyticPoller(getProxyUrl(), this);
            analyticsLoader.addListener(new Callback() {
                @Override
                public void onResult(CallbackResult result) {
                    handleResponse((AnalyticPayload) result.getValue());
                }
            });
        }
    }

    private boolean isInSequence(TimedMetadata fromTimedMetadata, TimedMetadata toTimedMetadata) {
        // Any pending metadata forces the out-of-sequence branch in processMetadata, which clears
        // it and resynchronises on the current segment.
        if (pendingMetadata != null) {
            Log2.log(32, LogTag.get(), "Pending metatdata");
            return false;
        }
        return toTimedMetadata.isAfter(fromTimedMetadata);
    }

    private synchronized void endAdBreak() {

        // The prepared flag makes repeated calls, from the watchdog and from endAdvert, end a
        // break only once.
        if (isPrepared() == false) {
            return;
        }

        if (getTracker() != null) {
            scheduleReportUrls(getTracker().getReportUrls("breakEnd"));
        }

        setPrepared(false);

        for (AnalyticsListener listener : (Collection<AnalyticsListener>) getListeners("breakend")) {
            listener.onAdBreakEnd(getTracker());
        }

        // Move to next report in break.
        if (pendingReports.size() > 0) {
            // The finished break is the head of the queue, so removing index 0 makes the next
            // break current.
            pendingReports.remove(0);
            Log2.log(256, LogTag.get(),
                    "Removed AdBreak, remaining: " + pendingReports.size());
        }
        // Clearing both metadata fields stops segments of the old break from being treated as
        // duplicates or as pending in the next one.
        lastMetadata = null;
        pendingMetadata = null;

        setAdvert(null);
        setTracker(null);
    }

    private synchronized void startAdBreak() {
        // Idempotent through the prepared flag, so metadata can call it for every segment.
        if (isPrepared()) {
            return;
        }

        setPrepared(true);
        // The tracker can be null when metadata arrived before analytics; listeners then receive
        // null.
        setTracker(pendingReports.size() > 0 ? (AdBreak) pendingReports.get(0) : null);
        Log2.log(256, LogTag.get(), "AdBreak count: " + pendingReports.size());

        if (getTracker() != null) {
            scheduleReportUrls(getTracker().getReportUrls("breakStart"));
        }

        for (AnalyticsListener listener : (Collection<AnalyticsListener>) getListeners("breakstart")) {
            listener.onAdBreakStart(getTracker());
        }
    }

    private synchronized void endAdvert() {
        if (getAdvert() == null) {
            return;
        }

        cancelWatchdog();

        // Passing the full duration as the offset lets tracking events due up to the end of the
        // advert be scheduled before it is removed.
        scheduleTrackingEvents(getAdvert().getDuration());

        for (AnalyticsListener listener : (Collection<AnalyticsListener>) getListeners("advertend")) {
            listener.onAdvertEnd(getAdvert());
        }

        // Read before setAdvert(null), because the advert is needed to choose the watchdog delay
        // below.
        boolean hasLinearTracking = getAdvert().hasLinearTracking();
        getTracker().removeAdvert(getAdvert());
        Log2.log(256, LogTag.get(),
                "Removed advert, remaining: " + getTracker().getAdverts().size());

        setAdvert(null);

        if (getTracker().getAdverts().isEmpty()) {
            endAdBreak();
        } else {
            // Adverts remain, so the watchdog ends the break if no more metadata arrives:
            // timeoutMs for adverts with linear tracking, breakTimeoutMs otherwise.
            scheduleBreakEndWatchdog(hasLinearTracking ? timeoutMs : breakTimeoutMs);
        }
    }

    private synchronized void startAdvert(Advert advert, long playTime) {
        // Ending the current advert first can end the break and remove its head, so startAdBreak
        // and the tracker lookup below see the new head.
        endAdvert();
        startAdBreak();

        setTracker(pendingReports.size() > 0 ? (AdBreak) pendingReports.get(0) : null);
        if (getTracker() == null) {
            Log2.error(LogTag.get(), "*** AdBreak is NULL ***");
            return;
        }

        setAdvert(advert);
        advert.setPlayTime(playTime);

        if (advert.isFiller()) {
            Log2.log(512, LogTag.get(), "Filler duration countdown: " + advert.getDuration());
        }

        Log2.log(256, LogTag.get(), "Advert count: " + getTracker().getAdverts().size());

        for (AnalyticsListener listener : (Collection<AnalyticsListener>) getListeners("advertstart")) {
            listener.onAdvertStart(advert);
        }

        raiseAdvertReport();
        // An offset of 1 ms schedules tracking events due right at the start of the advert, after
        // the start report.
        scheduleTrackingEvents(1L);
    }

    private synchronized void handleResponse(AnalyticPayload payload) {
        // Every payload, VAST or VMAP, replaces the timeout used by the watchdog delays.
        timeoutMs = payload.getTimeout();

        if (payload.isVast()) {

            // Single unscheduled advert
            VastPayload vastPayload = (VastPayload) payload;
            AdBreak tracker = vastPayload.getVastDocument();
            if (!tracker.hasAdverts()) {
                return;
            }
            pendingReports.add(tracker);
            Log2.log(256, LogTag.get(),
                    "Received " + tracker.getAdverts().size() + " adverts in 1 break, new break size:"
                            + pendingReports.size());

            // Metadata may have preceded analytics
            if (pendingMetadata != null) {
                Log2.log(32, LogTag.get(),
                        "Process pending metadata: " + pendingMetadata);
                // pendingMetadata is still set here, so isInSequence returns false and the
                // out-of-sequence branch clears it and starts the advert if the metadata was a
                // first segment.
                processMetadata(pendingMetadata);
                pendingMetadata = null;
            }


        } else {

            // Scheduled adverts
            VmapPayload schedulePayload = (VmapPayload) payload;

            List<AdBreak> adBreaks = (List<AdBreak>) schedulePayload.getAdBreaks();
            for (AdBreak adBreak : adBreaks) {
                // adBreak may be without ads but with tracking.
                if (!adBreak.hasAdverts() && !adBreak.hasTracking()) {
                    Log2.warn(LogTag.get(), "Discarding empty ad break");
                    continue;
                }
                if (!adBreak.hasAdverts()) {
                    // A tracking-only break has no adverts to wait for, so its start and end
                    // reports are sent right away and it is not queued.
                    scheduleReportUrls(adBreak.getReportUrls("breakStart"));
                    scheduleReportUrls(adBreak.getReportUrls("breakEnd"));
                } else {
                    pendingReports.add(adBreak);
                }
            }
        }
    }

    private synchronized void onMetadataReceived(TimedMetadata timedMetadata) {
        Log2.log(32, LogTag.get(),
                "(Session:" + Integer.toHexString(System.identityHashCode(this)) +
                        ") Received metadata: " + timedMetadata + ", timestamp: " +
                        timedMetadata.getTimeMillis());
        // Entry point for the callback added in setMetadataSource.
        processMetadata(timedMetadata);
    }

    private synchronized void processMetadata(TimedMetadata timedMetadata) {
        if (isBuffering()) {
            Log2.warn(LogTag.get(), "Playback buffering - should not be receiving timed metadata");
            return;
        }

        // Only advert metadata is processed
        if (timedMetadata == null || !timedMetadata.isAdvert()) {
            Log2.log(32, LogTag.get(), "Non-advert metadata: " + timedMetadata);
            return;
        }

        // Re-armed before the duplicate check, so repeated segments of a playing advert still keep
        // its watchdog from firing.
        scheduleAdvertEndWatchdog(timedMetadata);

        if (timedMetadata.isSameSegment(lastMetadata)) {
            Log2.log(32, LogTag.get(), "Duplicate metadata: " + timedMetadata);
            return;
        }

        String advertId = timedMetadata.getIdentifier();
        // selectAdvert only returns 0 or -1, so on a match the advert is the first of the head
        // break.
        int advertIndex = selectAdvert(advertId);

        // Analytics haven't arrived yet
        if (advertIndex == -1) {
            if (timedMetadata.isFirstSegment()) {
                Log2.log(32, LogTag.get(), "Pending metadata for advert: " + advertId);
                // Only a first segment is kept, because the advert can only start from it once
                // analytics arrive.
                pendingMetadata = timedMetadata;
                lastMetadata = null;
            }

            // Start break until analytics arrive
            startAdBreak();
            return;
        }

        Advert advert = (Advert) ((AdBreak) pendingReports.get(0)).getAdverts().get(advertIndex);
        Advert playingAdvert = getAdvert();

        if (isInSequence(lastMetadata, timedMetadata)) {
            lastMetadata = timedMetadata;

            if (timedMetadata.isFirstSegment()) {
                startAdvert(advert, System.currentTimeMillis());
                if (advert.hasLinearTracking()) {
                    advert.getCreative().getLinearTracking().setSession(this);
                }
            } else if (timedMetadata.isFinalSegment()) {
                // Filler adverts are not ended by their final segment; they end when they expire
                // or when the watchdog fires.
                if (playingAdvert != null && !playingAdvert.isFiller()) {
                    endAdvert();
                }
            } else if (playingAdvert != null) {
                // Filler advert has expired relative to current time
                if (timedMetadata.getSegmentType() == TimedMetadata.TypeWithinSegment.END
                        && playingAdvert.isFiller() && isFillerExpired()) {
                    Log2.log(512, LogTag.get(), "Filler expired, ending advert and break");
                    endAdvert();
                } else {
                    // Offset from the advert's play time, clamped at 0. Metadata timed 12000 ms
                    // after the play time schedules tracking events up to 12000 ms.
                    long offsetMs = Math.max(timedMetadata.getTimeMillis() - playingAdvert.getPlayTime(), 0L);
                    scheduleTrackingEvents(offsetMs);
                }
            } else {
                // In-sequence metadata with no advert playing only marks the break as started.
                startAdBreak();
            }

        } else {
            Log2.log(32, LogTag.get(), "Metadata out of sequence");

            // Out-of-sequence metadata replaces the history, so later segments are compared with
            // this one.
            pendingMetadata = null;
            lastMetadata = timedMetadata;

            if (playingAdvert == null) {
                if (timedMetadata.isFirstSegment()) {
                    startAdvert(advert, System.currentTimeMillis());
                } else {
                    // Mid-advert metadata with nothing playing cannot start an advert, so the
                    // break ends unless further metadata arrives.
                    scheduleBreakEndWatchdog(breakTimeoutMs);
                }
            } else if (!playingAdvert.getIdSuffix().equals(advert.getIdSuffix())) {
                endAdvert();
                if (timedMetadata.isFirstSegment()) {
                    startAdvert(advert, System.currentTimeMillis());
                }
            }
        }
    }

    // The timer runs for the delay passed in
    private synchronized void scheduleBreakEndWatchdog(int delayMs) {
        cancelWatchdog();

        // Reading the scheduler once lets the null check and the schedule call see the same value.
        // Without a scheduler the old watchdog is still cancelled, but no new one is set.
        ScheduledExecutorService executorService = scheduler;
        if (executorService != null) {
            watchdogTimer = executorService
                    .schedule(new WatchdogTask(true), delayMs, TimeUnit.MILLISECONDS);

            Log2.log(1024, LogTag.get(),
                    "Scheduled adbreak end watchdog timer: " + delayMs + "ms");
        }
    }

    private synchronized void scheduleAdvertEndWatchdog(TimedMetadata timedMetadata) {
        cancelWatchdog();
        if (scheduler != null) {
            // Null metadata, as passed after a pause or buffering, gets the half-timeout delay.
            int delay = computeWatchdogDelay(timedMetadata);
            watchdogTimer = scheduler.schedule(new WatchdogTask(false), delay, TimeUnit.MILLISECONDS);

            Log2.log(1024, LogTag.get(),
                    "Scheduled advert end watchdog timer: " + delay + "ms");
        }
    }

    @Override
    void sendTrackingUrl(Advert advert, String eventName, String trackingUrl,
            SessionOptions options, int videoDuration) {

        // The playhead macro is always filled with zero time, URL-encoded when encoding succeeds.
        String playhead = "00:00:00";

        // Nothing is sent without an advert, an event name and a tracking URL.
        if (advert != null && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(trackingUrl)) {
            String assetUri = advert.getCreative().getAssetUri();
            try {
                assetUri = URLEncoder.encode(assetUri, "UTF-8");
                playhead = URLEncoder.encode("00:00:00", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // nextInt(100000000) gives 0 to 99999999, so the cache buster ranges from 10000000 to
            // 109999999.
            String cacheBust = Integer.toString(new Random().nextInt(100000000) + 10000000);

            String duration = ParseUtils.formatDuration(videoDuration);

            trackingUrl = trackingUrl.replace("[ASSETURI]", assetUri)
                    .replace("[CACHEBUSTING]", cacheBust).replace("[CONTENTPLAYHEAD]", playhead)
                    .replace("[YO:ACTUAL_DURATION]", duration);

            Log2.log(16, LogTag.get(), "Ping report url: " + trackingUrl);

            getOptions().getEventHandler();

            // Uses the user agent and retry count from the options parameter, not from
            // getOptions().
            HttpFetcher.fetchSilently(
                    new HttpRequest(trackingUrl, options.getUserAgent(), options.getMaxRetries()));
        }
    }

    @Override
    public synchronized void shutdown() {

        // The base shutdown runs first, then the metadata listener is detached, the watchdog
        // cancelled and the poller stopped.
        super.shutdown();

        if (metadataSource != null) {
            metadataSource.removeListener(metadataListener);
        }

        metadataListener = null;
        cancelWatchdog();

        if (analyticsLoader != null) {
            analyticsLoader.shutdown();
            analyticsLoader = null;
        }

        Log2.log(256, LogTag.get(), "resources released");
    }

    @Override
    PlaybackMode getPlaybackMode() {
        return PlaybackMode.LIVE;
    }

    public void setMetadataSource(ListenerSource listenerSource) {
        this.metadataSource = listenerSource;

        metadataListener = new Callback() {
            @Override
            public void onResult(CallbackResult result) {
                onMetadataReceived((TimedMetadata) result.getValue());
            }
        };
        // The listener calls back into the synchronized onMetadataReceived, so metadata is handled
        // on the source's thread under the session lock.
        this.metadataSource.addListener(metadataListener);
    }

    @Override
    public synchronized void clearBuffering() {

        super.clearBuffering();

        // Playback appears to be playing
        if (getPlaybackState() == PlaybackState.PLAYING) {
            // After buffering during an advert, stop uses the current time and the advert watchdog
            // gets the half-timeout delay.
            if (getAdvert() != null) {
                // Advert may have finished during buffering state
                getAdvert().stop(System.currentTimeMillis());
                LiveSession.this.scheduleAdvertEndWatchdog(null);
            } else {
                // With no advert, half of timeoutMs is given for metadata to arrive before the
                // break ends.
                LiveSession.this.scheduleBreakEndWatchdog(timeoutMs >> 1);
            }
        }
    }

    @Override
    public synchronized void startBuffering() {

        super.startBuffering();

        // A paused player already cancelled the watchdog and recorded the advert's start time in
        // onPaused.
        if (getPlaybackState() != PlaybackState.PAUSED) {

            cancelWatchdog();

            if (getAdvert() != null) {
                getAdvert().setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public synchronized void onPaused() {

        // Repeated pause callbacks are ignored, so the recorded time is the first pause.
        if (getPlaybackState() != PlaybackState.PAUSED) {

            super.onPaused();

            cancelWatchdog();

            // While buffering, startBuffering has already recorded the advert's start time.
            if (getAdvert() != null && !isBuffering()) {
                getAdvert().setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public synchronized void onPlaying() {

        PlaybackState previousState = getPlaybackState();

        // Advert may have been paused and finished during pause state
        if (previousState == PlaybackState.PAUSED && !isBuffering()) {
            if (getAdvert() != null) {
                getAdvert().stop(System.currentTimeMillis());
                scheduleAdvertEndWatchdog(null);
            } else {
                scheduleBreakEndWatchdog(breakTimeoutMs);
            }
        }

        if (previousState != PlaybackState.PLAYING) {
            super.onPlaying();
            // The poller starts on the first transition to playing; isStarted prevents starting it
            // twice.
            if (analyticsLoader != null && !analyticsLoader.isStarted()) {
                analyticsLoader.start();
            }
        }
    }

    @Override
    synchronized void onStopped() {
        super.onStopped();
    }

    public class WatchdogTask implements Runnable {

        /**
         * True for break-end timers, false for advert-end timers.
         */
        private final Boolean breakEnd;

        WatchdogTask(boolean breakEnd) {
            this.breakEnd = breakEnd;
        }

        @Override
        public void run() {
            Log2.warn(LogTag.get(), "Watchdog timer expired before metadata was received");
            // Pending metadata means analytics never matched the break, so the whole break ends
            // instead of an advert. endAdvert may itself end the break if it was the last advert.
            if (breakEnd || pendingMetadata != null) {
                endAdBreak();
            } else {
                endAdvert();
            }
        }
    }
}
