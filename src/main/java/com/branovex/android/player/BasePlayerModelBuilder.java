/*
 * Picks a renderer factory for a playback type and DRM configuration from the renderer plugins
 * registered with PlayerSDK, and asks it for a renderer. findBuilder scans the cached factory list
 * from getPlugins and prefers available factories over unavailable ones. buildTrackRenderer turns
 * both "no factory" and "factory failed" into one BranovexPlayerException.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.exoplayer2.util.Log;

public class BasePlayerModelBuilder {

    /**
     * Raw list of RendererFactory objects, filled once by getPlugins and null until then.
     */
    private List trackRendererPlugins;

    protected TrackRendererPlugin.RendererHolder buildTrackRenderer(PlayerController playerController,
                                                                    DrmConfiguration drmConfig, TrackRendererPlugin.Type type) throws BranovexPlayerException {
        TrackRendererPlugin.RendererHolder trackRenderer = null;

        TrackRendererPlugin.RendererFactory trackRendererBuilder = findBuilder(type, drmConfig);
        if (trackRendererBuilder != null) {
            try {
                // A failure here is only logged; trackRenderer stays null and falls through to the
                // exception below.
                trackRenderer = trackRendererBuilder.createRenderer(type, playerController, drmConfig);
            } catch (BranovexPlayerException e) {
                Log.w("BasePlayerModelBuilder",
                        "Unable to create track renderer for builder " + trackRendererBuilder +
                                " with drm configuration " + drmConfig + ": " + e.getMessage(), e);
            }
        }

        // Reached when no factory matched, when the factory threw, or when it returned null. The
        // message mentions DRM only when a configuration was given.
        if (trackRenderer == null) {
            throw new BranovexPlayerException(2, 9, drmConfig == null
                    ? "No builder to playback type " + type + " was found!"
                    : "No builder to playback type " + type +
                    " with DRM configuration " + drmConfig + " was found!", null);
        }

        return trackRenderer;
    }

    protected TrackRendererPlugin.RendererFactory findBuilder(TrackRendererPlugin.Type type, DrmConfiguration drmConfig) {
        TrackRendererPlugin.RendererFactory fallback = null;
        TrackRendererPlugin.RendererFactory wanted = null;

        // search through trackRendererPlugins; the last available match wins
        for (Iterator it = getPlugins().iterator(); it.hasNext(); ) {
            TrackRendererPlugin.RendererFactory trackRendererBuilder = (TrackRendererPlugin.RendererFactory) it.next();
            // Among factories that support the request, a later available one replaces an earlier
            // one, while an unavailable one only becomes the fallback. For example, with A
            // available, B unavailable and C available, the result is C; with only unavailable A
            // and B, it is B; if none supports the request, the result is null.
            if (trackRendererBuilder.supports(type, drmConfig)) {
                if (trackRendererBuilder.isAvailable()) {
                    wanted = trackRendererBuilder;
                } else {
                    fallback = trackRendererBuilder;
                }
            }
        }

        // if wanted is null return the fallback
        if (wanted == null) {
            wanted = fallback;
        }

        return wanted;
    }

    /**
     * Returns the list of {@link TrackRendererPlugin.RendererFactory}s that can be used
     * to create renderers.
     *
     * @return the list of plugins
     */
    protected List getPlugins() {
        // The list is built on the first call and reused, so plugins registered with PlayerSDK
        // after that call are not seen by this builder.
        if (trackRendererPlugins == null) {
            trackRendererPlugins = new ArrayList();
            for (Iterator it = PlayerSDK.getRendererPlugins().iterator(); it.hasNext(); ) {
                TrackRendererPlugin provider = (TrackRendererPlugin) it.next();
                trackRendererPlugins.add(provider.getRendererFactory());
            }
        }
        return trackRendererPlugins;
    }

}
