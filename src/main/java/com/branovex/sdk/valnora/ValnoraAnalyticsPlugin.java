/*
 * Connects the player SDK to the NpawPlugin analytics library. On registration it registers a
 * BranovexControllerPlugin with PlayerSDK, handing over its systemId, optional NpawPlugin and
 * offline flag. When the SDK reports ready, it fires the NpawPlugin offline events, subject to the
 * static offlineEnabled switch. Static helpers attach AnalyticsOptions to an asset's
 * AnalyticsMetaData as a bundle extra and format resolution and bitrate into a label.
 */
package com.branovex.sdk.valnora;

import android.app.Application;
import android.content.Context;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerPlugin;
import com.branovex.android.PlayerSDK;
import com.npaw.NpawPlugin;
import com.npaw.core.options.AnalyticsOptions;

import java.util.Locale;

import com.google.android.exoplayer2.util.Log;

public class ValnoraAnalyticsPlugin extends PlayerPlugin {

    /**
     * Passes no NpawPlugin, so onSdkReady later flushes through a temporary plugin built from
     * systemId.
     */
    public ValnoraAnalyticsPlugin(String systemId) {
        this(systemId, null);
    }

    public static String formatResolutionBitrate(int width, int height, double bitrate) {
        StringBuilder result = new StringBuilder();
        if (width > 0 && height > 0) {
            result.append(width)
                    .append("x")
                    .append(height);
            if (bitrate > 0) {
                result.append("@");
            }
        }

        if (bitrate > 0) {
            if (bitrate < 1000) {
                // Locale.US keeps the decimal separator a dot whatever the device locale is.
                result.append(String.format(Locale.US, "%.0fbps", bitrate));
            } else if (bitrate < 1000000) {
                result.append(String.format(Locale.US, "%.0fKbps", bitrate / 1000));
            } else {
                /** 2 fraction digits **/
                result.append(String.format(Locale.US, "%.2fMbps", bitrate / 1000000));
            }
        }
        return result.toString();
    }

    /** Appends the Valnora AnalyticsOption to asset's metadata **/
    public static AnalyticsMetaData withAnalyticsOptions(AnalyticsMetaData metaData, AnalyticsOptions options) {
        // Mutates and returns the same metadata instance; null options leave it untouched.
        if (options != null) {
            metaData.extras.putBundle("EXTRA_VALNORA_ANALYTICS_OPTIONS", options.toBundle());
        }
        return metaData;
    }

    /** Creates an asset's metadata with Valnora AnalyticsOption **/
    public static AnalyticsMetaData createMetaData(boolean isLive, String resourceName, AnalyticsOptions options) {
        AnalyticsMetaData analyticsMetaData = new AnalyticsMetaData(isLive, resourceName);
        return withAnalyticsOptions(analyticsMetaData, options);
    }

    /**
     * Does nothing while offlineEnabled is false. A supplied plugin is used and left alive.
     * Without one, a temporary plugin is built from systemId, fires the events and is destroyed.
     * With neither, only an error is logged.
     */
    static void flushOfflineEvents(Context context, String systemId, NpawPlugin plugin) {
        if (!offlineEnabled) {
            Log.i("ValnoraPlugin", "Preventing Valnora events flush, offline analytics disabled");
            return;
        }

        boolean oneOff = plugin == null;
        if (plugin == null) {
            if (systemId == null) {
                Log.e("ValnoraPlugin", "Can't fire offline events without systemId nor plugin!");
                return;
            }
            AnalyticsOptions options = new AnalyticsOptions();
            options.setOffline(false);
            // The cast requires the application context to be an Application.
            plugin = new NpawPlugin.Builder((Application) context.getApplicationContext(), systemId)
                    .setAnalyticsOptions(options)
                    .build();
        }
        plugin.fireOfflineEvents();
        if (oneOff) {
            plugin.destroy();
        }
    }

    @Override
    public String getPluginName() {
        return "valnora";
    }

    @Override
    public void onSdkReady(Context context) {
        flushOfflineEvents(context, systemId, plugin);
    }

    /**
     * Static, so it applies to every instance and is read afresh at each flush.
     */
    public static boolean offlineEnabled = true;

    private ValnoraAnalyticsPlugin(String systemId, NpawPlugin plugin) {
        this.systemId = systemId;
        this.plugin = plugin;
    }

    @Override
    protected void onRegister() {
        if (!registrationEnabled) {
            return;
        }

        Log.i("ValnoraPlugin", "Valnora Plugin registered");
        PlayerSDK.registerPlugin(new BranovexControllerPlugin(systemId, plugin, offlineFlag));
    }

    private boolean registrationEnabled = true;
    private boolean offlineFlag = false;

    private final String systemId;
    private final NpawPlugin plugin;
}
