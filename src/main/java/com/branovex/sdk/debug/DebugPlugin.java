/*
 * Configures and starts the SDK's debug features from a set of flags fixed at build time. A
 * Builder collects the flags, and build() passes it to the private constructor, which copies each
 * value into final fields. When start() runs, the plugin registers its event listener. Depending
 * on the flags, it also attaches the metrics and overlay listeners, logs the supported DRM systems
 * with their security levels, and wraps the SDK's data source factory in a rate limiter that
 * getRateLimiter() exposes. logBundle is a static helper that writes a Bundle to the debug log,
 * descending into nested bundles.
 */
package com.branovex.sdk.debug;

import android.os.Bundle;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmUtils;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin to produce debug and logging output.
 */
public class DebugPlugin extends Plugin {

    /**
     * Plugin id.
     */
    public static final int ID = DebugIds.plugin;

    public final boolean logEnabled;

    public final boolean logVerbose;

    public final boolean logDrm;

    public final boolean showGraphs;

    public final boolean showMetrics;

    public final boolean showOverlay;

    /**
     * Fields are package-private and default to false, zero, empty lists and a Fullscreen overlay.
     * setShowGraphs is the only setter declared here, so the other flags keep their defaults
     * unless code in this package assigns them.
     */
    public static class Builder {
        boolean logEnabled;
        boolean logVerbose;
        boolean logDrm;
        boolean logDebug;
        boolean showOverlay;
        boolean showMetrics;
        boolean showGraphs;
        boolean logEvents;
        boolean logRequests;
        boolean rateLimitEnabled;
        boolean logSegments;
        boolean logTracks;
        boolean logDrmSystems;
        long rateLimit;

        DebugOverlayPosition overlayList = DebugOverlayPosition.Fullscreen;
        final List<Integer> overlayPosition = new ArrayList<>();
        final List<Integer> metricsList = new ArrayList<>();

        /**
         * Each call creates a new plugin from the builder's current values, so one builder can
         * produce several plugins.
         */
        public DebugPlugin build() {
            return new DebugPlugin(this);
        }
        public Builder setShowGraphs(boolean showGraphs) {
            this.showGraphs = showGraphs;
            return this;
        }
    }
    public final List<Integer> overlayPosition;
    public final List<Integer> metricsList;
    public final DebugOverlayPosition overlayList;
    public final boolean logEvents;
    public final boolean logRequests;
    public final boolean rateLimitEnabled;

    public final boolean logSegments;
    public final boolean logTracks;
    public final long rateLimit;
    public final boolean logDrmSystems;
    private RateLimiter rateLimiter;

    private DebugPlugin(Builder builder) {
        logEnabled = builder.logEnabled;
        logVerbose = builder.logVerbose;
        logDrm = builder.logDrm;
        boolean logDebug = builder.logDebug;
        showOverlay = builder.showOverlay;
        showMetrics = builder.showMetrics;
        showGraphs = builder.showGraphs;
        // These assign the builder's list objects themselves rather than copies, so items added to
        // the builder's lists after build() also show up in this plugin.
        this.overlayPosition = builder.overlayPosition;
        this.metricsList = builder.metricsList;
        this.overlayList = builder.overlayList;
        this.logEvents = builder.logEvents;
        this.logRequests = builder.logRequests;
        this.rateLimitEnabled = builder.rateLimitEnabled;
        this.logSegments = builder.logSegments;
        this.logTracks = builder.logTracks;
        this.rateLimit = builder.rateLimit;
        this.logDrmSystems = builder.logDrmSystems;
    }

    /**
     * Position of the debug overlay.
     */
    public enum DebugOverlayPosition {
        Fullscreen,
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom
    }

    @Override
    protected void start() {
        Log.i("DebugPlugin", "Debug Plugin registered");
        // The event listener is registered unconditionally; every other registration below depends
        // on a flag.
        PlayerSDK.registerListener(new PluginEventListener(this));

        if (showMetrics) {
            // Metrics need both the SDK log stream and an overlay placed at the configured
            // overlayList position.
            PlayerSDK.registerLogListener(new LogListener());
            PlayerSDK.registerListener(new OverlayListener(overlayList));
        }

        if (logDrmSystems) {
            Log.i("DebugPlugin", "Number of supported DRM systems: " + DrmUtils.getSupportedDrms().size());
            for (Drm drm : DrmUtils.getSupportedDrms()) {
                Log.i("DebugPlugin", "Supported DRM " + drm + " security level: " + DrmUtils.getSecurityLevel(drm));
            }
        }

        if (rateLimitEnabled) {
            Log.i("DebugPlugin", "Rate limiter enabled with initial limit set to " + StringUtils.formatBandwidth(rateLimit));
            // The current factory is read before the limiter takes its place in
            // PlayerSDK.dataSourceFactory. Swapping these two lines would no longer pass the
            // original factory to the limiter.
            this.rateLimiter = new RateLimiter(PlayerSDK.dataSourceFactory, rateLimit);
            PlayerSDK.dataSourceFactory = this.rateLimiter;
        }
    }

    /**
     * Returns null unless start() has run with rateLimitEnabled set.
     */
    public RateLimitController getRateLimiter() {
        return rateLimiter;
    }

    /**
     * Logs each key at debug level. A nested Bundle is first marked with "-> Bundle", then its own
     * keys follow under the same tag, so the output does not show nesting depth.
     */
    static void logBundle(String tag, Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                Log.d("DebugPlugin", tag + ": " + key + " -> Bundle");
                logBundle(tag, (Bundle) value);
            } else {
                Log.d("DebugPlugin", tag + ": " + key + " -> " + value);
            }
        }
    }
}
