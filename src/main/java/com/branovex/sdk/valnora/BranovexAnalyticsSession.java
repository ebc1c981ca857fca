/*
 * Ties one PlayerController to a video in an NpawPlugin. start builds AnalyticsOptions from the
 * metadata extras and marks file: URLs as offline. It returns early when offline analytics are
 * disabled, and builds a plugin from systemId when none was supplied. It then creates both
 * adapters, or on a repeat start resets them and attaches them again to the controller. Seek,
 * state and stop callbacks are forwarded to BranovexAdapter. onDestroy for the attached controller
 * calls detach and then releasePlugin, which destroys the plugin only when this session built it
 * and makes the next start create new adapters.
 */
package com.branovex.sdk.valnora;

import android.app.Application;
import android.os.Bundle;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.npaw.NpawPlugin;
import com.npaw.core.options.AnalyticsOptions;
import com.branovex.sdk.analytics.AnalyticsComponent;
import com.google.android.exoplayer2.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BranovexAnalyticsSession extends AnalyticsComponent {

    /**
     * Used to build a plugin when none was passed in, and to flush stored offline events.
     */
    private final String systemId;
    private NpawPlugin plugin;
    private BranovexAdapter branovexAdapter;
    private BranovexAdAdapter adAdapter;
    private boolean needsDetach;
    /**
     * True only when start built the plugin itself; releasePlugin destroys the plugin only in that
     * case, leaving a plugin passed in from outside alive.
     */
    private boolean pluginOwned;
    /**
     * False until createAdapters runs and again after releasePlugin; start chooses between
     * creating adapters and reusing them from this flag.
     */
    private boolean adapterCreated;
    private final boolean reportErrors;

    BranovexAnalyticsSession(String systemId, NpawPlugin plugin, boolean reportErrors) {
        this.systemId = systemId;
        this.plugin = plugin;
        this.reportErrors = reportErrors;
        adapterCreated = false;
        pluginOwned = false;
    }

    /**
     * Starts from the serialized options in the extras bundle, or from empty options when that key
     * is missing. Username and the live flag are always taken from metaData. content_id, duration
     * and resource are filled only when the options leave them unset.
     */
    private AnalyticsOptions buildOptions(PlayerController controller, AnalyticsMetaData metaData) {
        Bundle bundle = metaData.extras;

        AnalyticsOptions metadata = new AnalyticsOptions();
        Bundle serializedOptions = bundle.getBundle("EXTRA_VALNORA_ANALYTICS_OPTIONS");
        if (serializedOptions == null) {
            DebugLog();
        } else {
            metadata.fromBundle(serializedOptions);
        }

        metadata.setUsername(metaData.userId);
        metadata.setLive(metaData.enabled);

        Map<String, Object> customMetadata = metadata.getContentMetadata();
        if (customMetadata == null) {
            // A new map never holds content_id, so it is always filled and saved below.
            customMetadata = new HashMap<>();
        }

        if (!customMetadata.containsKey("content_id")) {
            customMetadata.put("content_id", metaData.assetId);
            metadata.setContentMetadata(customMetadata);
        }

        // A zero metaData.duration leaves the duration unset.
        if (metadata.getContentDuration() == null && metaData.duration != 0) {
            metadata.setContentDuration((double) metaData.duration);
        }

        if (metadata.getContentResource() == null) {
            metadata.setContentResource(controller.getContentUrl());
        }

        return metadata;
    }

    private static void DebugLog() {
        Log.w("ValnoraAnalyticsSession", "AnalyticsOptions is null");
    }

    /**
     * Clears adapterCreated so the next start() builds adapters for the new plugin instead of reusing
     * ones bound to the old one.
     */
    private void releasePlugin() {
        if (plugin != null) {
            plugin.clearDestroyedVideos();
            if (pluginOwned) {
                plugin.destroy();
            }
            plugin = null;
            adapterCreated = false;
            pluginOwned = false;
        }
    }

    /**
     * Null before the first start, or after detachFromController has set the adapter's player to
     * null.
     */
    private PlayerController getAttachedController() {
        if (branovexAdapter != null && branovexAdapter.getPlayer() != null) {
            return branovexAdapter.getPlayer();
        } else {
            return null;
        }
    }

    private void createAdapters(PlayerController controller, AnalyticsOptions options) {
        branovexAdapter = new BranovexAdapter(plugin, controller, reportErrors);

        // The ad adapter gets this session so it can check isEnabled before sending ad events.
        adAdapter = new BranovexAdAdapter(plugin, controller, this);

        // Builds one plugin video from both adapters; stopAdBreakIfActive in BranovexAdapter casts
        // the ad adapter back to BranovexAdAdapter.
        plugin.videoBuilder()
                .setOptions(options)
                .setPlayerAdapter(branovexAdapter)
                .setAdAdapter(adAdapter)
                .build();
    }

    /**
     * Static so both adapters can call it; a null player counts as no ad playing.
     */
    static boolean isAdPlaying(PlayerController player) {
        if (player == null) {
            return false;
        }

        return player.getAdsController().isPlayingAd();
    }

    @Override
    public Class getType() {
        return getClass();
    }

    @Override
    public void onDestroy(PlayerController controller) {
        PlayerController attachedController = getAttachedController();
        // Compared by identity; a destroy from any other controller only logs.
        if (attachedController == controller) {
            detach();
            releasePlugin();
        } else {
            Log.w("ValnoraAnalyticsSession", "Received onDestroy from un-attached PlayerController");
        }
    }

    @Override
    public void onOpenBundle(PlayerController controller, Bundle state) {

    }

    @Override
    public void detachFromController() {
        if (branovexAdapter != null) {
            if (needsDetach) {
                PlayerController attacheController = getAttachedController();
                if (attacheController != null) {
                    throw null;
                }
            }
            // Detaches both adapters. A later start() attaches them again when they are not attached
            // to any controller.
            branovexAdapter.setPlayer(null);
            adAdapter.setPlayer(null);
        }
    }

    @Override
    public void onOpen(PlayerController controller, PlayerConfig cfg) {

    }

    @Override
    public void onStateChanged(boolean startCalled, int state) {
        // The int state is not used; a start is sent only when startCalled is true and adapters
        // exist.
        if (startCalled && branovexAdapter != null) {
            branovexAdapter.fireStart();
        }
    }

    @Override
    public void release() {
        releasePlugin();
    }

    @Override
    public void onMediaStarted() {

    }

    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void onSeek(long seekPositionUs) {
        if (branovexAdapter != null) {
            branovexAdapter.fireSeekBegin();
        }
    }

    @Override
    public void start(PlayerController controller, AnalyticsMetaData metaData) {
        PlayerController attachedController = getAttachedController();
        // Starting again with the same controller, or while detached, passes; any other controller
        // throws.
        if (attachedController != null && attachedController != controller) {
            throw new IllegalStateException("Cannot start session while being attached to another PlayerController. Missing detachFromController() call?");
        }

        AnalyticsOptions options = buildOptions(controller, metaData);

        String resource = controller.getContentUrl();
        // Offline if the options already say so or the content URL starts with "file:", and the
        // result is written back into the options.
        boolean isOffline = options.isOffline() || (resource != null && resource.startsWith("file:"));
        options.setOffline(isOffline);

        if (isOffline && !ValnoraAnalyticsPlugin.offlineEnabled) {
            Log.i("ValnoraAnalyticsSession", "Preventing Valnora session start, offline analytics disabled");
            return;
        }

        if (plugin == null) {
            if (systemId == null) {
                Log.e("ValnoraAnalyticsSession", "Can't create Analytics session without Plugin not systemId");
                return;
            }
            pluginOwned = true;
            // The plugin is built with the application context and the options from this first
            // start.
            plugin = new NpawPlugin.Builder((Application) PlayerSDK.getContext().getApplicationContext(), systemId)
                    .setAnalyticsOptions(options)
                    .build();
        }

        if (!isOffline) {
            // An online start first sends any stored offline events through the plugin.
            ValnoraAnalyticsPlugin.flushOfflineEvents(controller.getAppContext(), systemId, plugin);
        }

        needsDetach = false;
        if (!adapterCreated) {
            createAdapters(controller, options);
            adapterCreated = true;
        } else {
            // Repeat start: adapters are reset, and they are given the controller only when
            // detached; when still attached to the same controller, they keep their player.
            branovexAdapter.resetState();
            adAdapter.resetState();

            if (attachedController == null) {
                branovexAdapter.setPlayer(controller);
                adAdapter.setPlayer(controller);
            }
        }
    }

    @Override
    public void stop() {
        PlayerController attachedController = getAttachedController();
        // A stop with no attached controller sends nothing.
        if (attachedController == null) {
            return;
        }

        if (branovexAdapter != null) {
            branovexAdapter.fireStop();
        }
    }
}
