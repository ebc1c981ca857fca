/*
 * Returns a new PlayReadyRendererSupport on every getRendererFactory call.
 */
package com.branovex.android.player;

class PlayReadyPlugin implements TrackRendererPlugin {

    @Override
    public RendererFactory getRendererFactory() {
        return new PlayReadyRendererSupport();
    }
}
