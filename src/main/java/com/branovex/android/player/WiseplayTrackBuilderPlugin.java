/*
 * Plugin that supplies a new WiseplayTrackBuilder on each getRendererFactory call.
 */
package com.branovex.android.player;

/**
 * Plugin implementation for Wiseplay.
 */

class WiseplayTrackBuilderPlugin implements TrackRendererPlugin {
    @Override
    public RendererFactory getRendererFactory() {
        return new WiseplayTrackBuilder();
    }
}
