/*
 * Turns player and advert activity into tracking reports for an ad-inserted playback session.
 * Reports pass through raiseReport, which drops filler adverts and inactive reports, parks
 * suppressible reports while suppression is on, and otherwise notifies listeners per URL and
 * schedules the ping on the single-thread scheduler. The ping then reaches the subclass through
 * sendTrackingUrl. Playback events arrive through the callback registered in setPlaybackSource and
 * become pause, resume and closeLinear events. The synchronized methods share the instance lock
 * over the advert, tracker and playback state, and shutdown nulls the scheduler so later
 * raiseReport calls do nothing.
 */
package com.velnodex.android.hls.analytic;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.util.net.HttpFetcher;
import com.velnodex.util.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import common.AnalyticsListener;
import common.LogTag;
import model.AdBreak;
import model.TrackingEvent;
import player.PlayerAnalytics;
import playback.PlaybackStateEvent;
import support.Log2;
import callback.Callback;
import callback.CallbackResult;
import callback.ListenerSource;
import event.EventCallback;

public abstract class Session {
    private final SessionOptions options;
    static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * All pings run here with zero delay so network work leaves the caller's thread; a single
     * thread keeps them in submission order, and shutdown sets this to null.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * A set ignores a listener added twice, and iteration in raiseReport works on a snapshot, so
     * listeners may be added or removed while reports are being raised.
     */
    private final Collection<AnalyticsListener> reportListeners = new CopyOnWriteArraySet();
    List pendingReports = Collections.synchronizedList(new ArrayList());

    private boolean prepared;
    /**
     * Starting as INITIALISING keeps onStopped from raising closeLinear before playback has ever
     * begun.
     */
    private PlaybackState playbackState = PlaybackState.INITIALISING;
    private boolean buffering = false;
    private String playerUrl;
    private long playhead = 0L;
    private Advert advert;
    private AdBreak tracker;
    private Session.State state;
    protected int timeoutMs;
    private int errorCode;
    private String proxyUrl;
    PlayerAnalytics playbackAnalytics;
    private ListenerSource playbackSource;
    private Callback playbackListener;
    /**
     * While suppressed is true, suppressible reports are deactivated and collected in
     * suppressedReports instead of firing; getListeners empties that list on advertstart.
     */
    private boolean suppressed;
    private final ArrayList<TrackingEvent> suppressedReports;

    /**
     * Package-private so only subclasses in this package construct sessions; state starts
     * NOT_INITIALISED and the timeout at 6000.
     */
    Session(Session.SessionOptions options) {
        this.state = Session.State.NOT_INITIALISED;
        this.timeoutMs = 6000;
        this.errorCode = 0;
        this.playbackAnalytics = null;
        this.suppressed = false;
        this.suppressedReports = new ArrayList();
        Log.d(LogTag.get(), "Velnodex SDK version: 2.12.2");
        this.options = options;
    }

    /**
     * Runs on the scheduler thread for reports not tied to an advert; each URL becomes an
     * HttpRequest carrying the options' user agent and retry count, fetched without returning a
     * result.
     */
    private void fireReportUrls(final TrackingEvent report) {
        Log2.log(16, LogTag.get(), "Firing URLs for report: " + report.getName());

        // Try to ping all report URLs
        for (String url : report.getUrls()) {
            getOptions().getEventHandler();
            HttpRequest request = new HttpRequest(url, this.options.getUserAgent(), this.options.getMaxRetries());
            HttpFetcher.fetchSilently(request);
        }

    }

    /**
     * Delegates each URL to the subclass's sendTrackingUrl, passing the ad break offset as
     * playhead; a null advert or report makes this a no-op.
     */
    private void fireTrackingUrls(final Advert advert, final int playhead, final TrackingEvent report) {
        if (advert != null && report != null) {
            Log2.log(16, LogTag.get(), "Firing URLs for report: " + report.getName());

            for (String url : report.getUrls()) {
                this.sendTrackingUrl(advert, report.getName(), url, this.options, playhead);
            }

        }
    }

    /**
     * Synchronized so that checking a report's active flag and disabling a one-shot report cannot
     * interleave between threads; a null scheduler, advert or report makes the call do nothing.
     */
    private synchronized void raiseReport(final Advert advert, final TrackingEvent report, boolean suppressible) {
        if (this.scheduler != null && advert != null && report != null) {
            if (advert.isFiller()) {
                return;
            }

            // A report already fired as one-shot, or parked while suppressed, is inactive and is
            // skipped, so it cannot fire again unless something reactivates it.
            if (!report.isActive()) {
                Log2.log(16, LogTag.get(), "Report (" + report.getName() + ") is inactive, returning");
                return;
            }

            if (this.suppressed && suppressible) {
                report.setActive(false);
                this.suppressedReports.add(report);
                Log2.log(16, LogTag.get(), "Report is added to suppressed list: " + report.getName());
            } else {
                String name = report.getName();

                // A non-suppressible report raised while suppressed still reaches this branch, but
                // getListeners then returns listeners only for advertstart and advertend.
                for (AnalyticsListener listener : this.getListeners(name)) {
                    for (String url : report.getUrls()) {
                        Log2.log(16, LogTag.get(), "raise tracking report: " + name + " url: " + url);
                        listener.onTrackingUrl(advert, name, url);
                    }
                }

                Log2.log(16, LogTag.get(), "Report is active, scheduling ping(" + report.getName() + "): " + report.getOffset() + " with " + report.getUrls().size() + " URL(s)");
                // The scheduled task gets a new Advert built from the current one rather than the
                // shared reference, which setAdvert may replace before the task runs.
                final Advert advertCopy = new Advert(advert);

                // setTracker must have been called before any report is raised, otherwise
                // getTracker() returns null and this line throws.
                final int adBreakPlayhead = getTracker().getOffsetMs();

                // An exception rethrown from the task is captured in the ScheduledFuture, which is
                // discarded, so it neither reaches the caller nor stops the scheduler thread.
                this.scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Session.this.fireTrackingUrls(advertCopy, adBreakPlayhead, report);
                        } catch (Exception e) {
                            Log2.error(LogTag.get(), "Unable to ping tracking report Url:" + e.getMessage());
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                }, 0L, TimeUnit.MILLISECONDS);
                // Disabling one-shot reports after scheduling stops repeated
                // scheduleTrackingEvents calls from pinging them again; other reports stay active
                // and fire each time they are raised.
                if (TrackingEvent.isOneShot(report.getName())) {
                    report.setActive(false);
                    Log2.log(16, LogTag.get(), "Report is now disabled: " + report.getName());
                }
            }
        }
    }

    /**
     * Reads the advert once into a local so a concurrent setAdvert cannot switch it mid-method;
     * ClickTracking builds a report from the creative's click URLs, and an empty list raises
     * nothing.
     */
    private void raiseEvent(String eventReportName) {
        Advert advert = this.advert;
        if (advert != null && !TextUtils.isEmpty(eventReportName)) {
            TrackingEvent report = null;
            if (eventReportName.equals("ClickTracking")) {
                List<String> urls = advert.getCreative().getClicks().getClickTracking();
                if (!urls.isEmpty()) {
                    report = new TrackingEvent(eventReportName, advert.getIdPrefix(), urls);
                }
            } else {
                report = advert.getLinearTrackingEvent(eventReportName);
            }

            if (report != null) {
                this.raiseReport(advert, report, true);
            }

        }
    }

    /**
     * Both events are looked up among the current advert's linear tracking events and are
     * suppressible.
     */
    public void onMuteChanged(boolean muted) {
        if (muted) {
            this.raiseEvent("mute");
        } else {
            this.raiseEvent("unmute");
        }

    }

    /**
     * Called on the scheduler thread once per URL of a report; playhead is the ad break offset
     * captured when the report was raised.
     */
    abstract void sendTrackingUrl(Advert advert, String reportName, String url, Session.SessionOptions options, int playhead);

    public void removeListener(AnalyticsListener listener) {
        this.reportListeners.remove(listener);
    }

    /**
     * Unlike raiseReport, this skips the active check, suppression and listener callbacks, and the
     * report is marked inactive right after scheduling, before its ping has necessarily run.
     */
    synchronized void scheduleReportUrls(final TrackingEvent report) {
        if (report != null) {
            this.scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        Session.this.fireReportUrls(report);
                    } catch (Exception e) {
                        Log2.error(LogTag.get(), "Unable to ping ad break tracking report Url:" + e.getMessage());
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }
            }, 0L, TimeUnit.MILLISECONDS);
            report.setActive(false);
        }
    }

    void setProxyUrl(String proxyUrl) {
        this.proxyUrl = this.options.isVerbose() ? proxyUrl.replaceFirst("^http://", "https://") : proxyUrl;
    }

    synchronized void setTracker(AdBreak tracker) {
        this.tracker = tracker;
    }

    synchronized void setAdvert(Advert advert) {
        this.advert = advert;
    }

    void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * The subclass's playback mode is pushed to the analytics object at once; a null argument
     * throws here.
     */
    public void setPlaybackAnalytics(PlayerAnalytics playbackAnalytics) {
        this.playbackAnalytics = playbackAnalytics;
        playbackAnalytics.setPlaybackMode(this.getPlaybackMode());
    }

    /**
     * Each result delivered by the source must carry a PlaybackStateEvent, or the cast throws;
     * events then go through the synchronized onPlaybackEvent.
     */
    public void setPlaybackSource(ListenerSource playbackSource) {
        this.playbackSource = playbackSource;
        this.playbackListener = new Callback() {
            @Override
            public void onResult(CallbackResult result) {
                Session.this.onPlaybackEvent((PlaybackStateEvent)result.getValue());
            }
        };
        this.playbackSource.addListener(this.playbackListener);
    }

    void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setState(Session.State state) {
        this.state = state;
    }

    /**
     * onStopped runs before the scheduler is nulled so a pending closeLinear can still be
     * scheduled; scheduler.shutdown() lets tasks already queued with zero delay still run.
     */
    public synchronized void shutdown() {
        Log2.log(256, LogTag.get(), "Session shutdown");
        this.onStopped();
        if (this.scheduler != null) {
            this.scheduler.shutdown();
            this.scheduler = null;
        }

    }

    public void addListener(AnalyticsListener listener) {
        this.reportListeners.add(listener);
    }

    /**
     * Any state other than INITIALISED switches the player URL to the secondary URL when one is
     * set, and NO_ANALYTICS also replaces the code, e.g. NO_ANALYTICS with code 5 and a secondary
     * URL leaves errorCode -12, while without a secondary URL it stays 5.
     */
    void onStateChanged(Session.State state, int code) {
        this.setState(state);
        this.setErrorCode(code);
        if (this.state != State.INITIALISED && !TextUtils.isEmpty(this.options.getSecondaryUrl())) {
            this.setPlayerUrl(this.options.getSecondaryUrl());
            Log2.debug(LogTag.get(), "Setting Player Url to Secondary: " + this.getPlayerUrl());
            if (this.state == Session.State.NO_ANALYTICS) {
                this.setErrorCode(-12);
            }
        }

    }

    /**
     * Every offset event due within 10 units ahead of the playhead is raised on each call, e.g.
     * playhead 4995 makes an event at 5000 due because 5005 >= 5000; one-shot deactivation in
     * raiseReport keeps those from repeating.
     */
    void scheduleTrackingEvents(long playhead) {
        Advert advert = this.advert;
        if (advert != null && advert.isValid()) {
            Log2.log(16, LogTag.get(), "Scheduling due tracking events for advert: " + advert.getAdId() + " at: " + playhead);

            for (Map.Entry<Integer, String> entry : ((Map<Integer, String>) advert.getOffsetEvents()).entrySet()) {
                long eventOffset = (long)((Integer)entry.getKey()).intValue();
                if (playhead + 10L >= eventOffset) {
                    List<TrackingEvent> events = advert.getTrackingEvents((String)entry.getValue());
                    Log2.log(16, LogTag.get(), "Tracking reports retrieved (" + (String)entry.getValue() + "): " + events.size());

                    for (TrackingEvent report : events) {
                        this.raiseReport(advert, report, true);
                    }
                }
            }
        }

    }

    /**
     * Raises the advert's impression report; a null impression makes raiseReport a no-op.
     */
    void raiseAdvertReport() {
        Advert advert = this.advert;
        if (advert != null) {
            this.raiseReport(advert, advert.getImpression(), true);
        }

    }

    String getProxyUrl() {
        return this.proxyUrl;
    }

    public synchronized AdBreak getTracker() {
        return this.tracker;
    }

    public synchronized Advert getAdvert() {
        return this.advert;
    }

    /**
     * When not suppressed, the live listener set is returned. While suppressed, advertstart also
     * empties the parked reports, which stay inactive and so never fire, and only advertstart or
     * advertend, case-insensitively, get listeners.
     */
    Collection<AnalyticsListener> getListeners(String name) {
        if (TextUtils.isEmpty(name)) {
            return Collections.EMPTY_LIST;
        } else {
            if (this.suppressed) {
                if (name.equalsIgnoreCase("advertstart")) {
                    this.suppressedReports.clear();
                    Log2.log(16, LogTag.get(), "Cleared suppressed list (" + name + ")");
                }

                if (!name.equalsIgnoreCase("advertstart") && !name.equalsIgnoreCase("advertend")) {
                    Log2.log(16, LogTag.get(), "Reports suppressed, return empty list (" + name + ")");
                    return Collections.EMPTY_LIST;
                }
            }

            return this.reportListeners;
        }
    }

    abstract Session.PlaybackMode getPlaybackMode();

    PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    public String getPlayerUrl() {
        return this.playerUrl;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public SessionOptions getOptions() {
        return this.options;
    }

    public Session.State getState() {
        return this.state;
    }

    public int getTimeout() {
        return this.timeoutMs;
    }

    synchronized boolean isPrepared() {
        return this.prepared;
    }

    boolean isBuffering() {
        return this.buffering;
    }

    synchronized void clearBuffering() {
        this.buffering = false;
    }

    synchronized void startBuffering() {
        this.buffering = true;
    }

    /**
     * The pause event fires only on the transition into PAUSED, so repeated pause notifications
     * raise it once.
     */
    synchronized void onPaused() {
        if (this.playbackState != PlaybackState.PAUSED) {
            this.raiseEvent("pause");
        }

        this.playbackState = PlaybackState.PAUSED;
    }

    /**
     * Resume fires only when leaving PAUSED or STOPPED, so the first play out of INITIALISING
     * raises nothing.
     */
    synchronized void onPlaying() {
        if (this.playbackState == PlaybackState.PAUSED || this.playbackState == PlaybackState.STOPPED) {
            this.raiseEvent("resume");
        }

        this.playbackState = PlaybackState.PLAYING;
    }

    /**
     * closeLinear fires only when playback had started and was not already stopped; shutdown also
     * calls this.
     */
    synchronized void onStopped() {
        if (this.playbackState != PlaybackState.STOPPED && this.playbackState != PlaybackState.INITIALISING) {
            this.raiseEvent("closeLinear");
        }

        this.playbackState = PlaybackState.STOPPED;
    }

    /**
     * Events whose state equals the current one are dropped. Buffering states only toggle the
     * buffering flag and PLAYHEAD_UPDATE takes no action, so playbackState only ever holds
     * INITIALISING, PAUSED, PLAYING or STOPPED.
     */
    protected synchronized void onPlaybackEvent(PlaybackStateEvent pbEvent) {
        if (!pbEvent.isIgnored()) {
            PlaybackState state = pbEvent.getState();
            if (state != this.playbackState) {
                Log2.log(4096, LogTag.get(), "New playback state: " + state.toString() + (state == PlaybackState.PLAYHEAD_UPDATE ? ": " + pbEvent.getPlayhead() : ""));
                switch(state) {
                    case PAUSED:
                        this.onPaused();
                        break;
                    case PLAYING:
                        this.onPlaying();
                        break;
                    case STOPPED:
                        this.onStopped();
                        break;
                    case BUFFERING_START:
                        this.startBuffering();
                        break;
                    case BUFFERING_END:
                        this.clearBuffering();
                }

            }
        }
    }

    public static enum PlaybackMode {
        LIVE,
        LIVEPAUSE,
        NONLINEAR,
        NONLINEARSTARTOVER;
    }

    /**
     * NOT_INITIALISED is the constructor default, and onStateChanged treats every value except
     * INITIALISED as the case for switching to the secondary URL.
     */
    public static enum State {
        INITIALISED,
        NO_ANALYTICS,
        NOT_INITIALISED;
    }

    /**
     * Setters return the same instance so calls chain. Defaults are connect and read timeouts of
     * 5000, a report timeout of 15000, caching on and 3 retries, with no secondary URL or user
     * agent, and verbose and tracking off.
     */
    public static class SessionOptions {
        private int connectTimeout;
        private int readTimeout;
        private int reportTimeout;
        private boolean cacheEnabled;
        private int maxRetries;
        private boolean trackingEnabled;
        private String url;
        private String secondaryUrl;
        private boolean verbose;
        private String userAgent;

        public SessionOptions(String url) {
            this.connectTimeout = 5000;
            this.readTimeout = 5000;
            this.reportTimeout = 15000;
            this.cacheEnabled = true;
            this.maxRetries = 3;
            this.url = url;
        }

        int getConnectTimeout() {
            return this.connectTimeout;
        }

        public EventCallback getEventHandler() {
            return null;
        }

        Integer getReadTimeout() {
            return this.readTimeout;
        }

        Integer getReportTimeout() {
            return this.reportTimeout;
        }

        String getSecondaryUrl() {
            return this.secondaryUrl;
        }

        public String getUserAgent() {
            return this.userAgent;
        }

        public Session.SessionOptions setSecondaryUrl(String value) {
            this.secondaryUrl = value;
            return this;
        }

        public Session.SessionOptions setUserAgent(String value) {
            this.userAgent = value;
            return this;
        }

        boolean isVerbose() {
            return this.verbose;
        }

        boolean isTrackingEnabled() {
            return this.trackingEnabled;
        }

        public int getMaxRetries() {
            return this.maxRetries;
        }

        public boolean isCacheEnabled() {
            return this.cacheEnabled;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Flags are ORed into the static Log2.flags, so they accumulate across every options
         * instance and cannot be cleared here, e.g. 16 then 256 leaves 272.
         */
        public Session.SessionOptions withLogFlags(int flags) {
            Log2.flags = flags | Log2.flags;
            return this;
        }
    }
}
