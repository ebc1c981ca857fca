/*
 * Supplies a new ClearKeyDrmRendererPlugin on each getRendererFactory call.
 */
package com.branovex.android.player;

class ClearKeyPluginProvider implements TrackRendererPlugin {
    @Override
    public RendererFactory getRendererFactory() {
        return new ClearKeyDrmRendererPlugin();
    }
}
