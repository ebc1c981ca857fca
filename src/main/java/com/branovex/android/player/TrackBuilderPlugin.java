package com.branovex.android.player;

/**
 * Plugin that provides a {@link WidevineTrackBuilder}.
 */
class TrackBuilderPlugin implements TrackRendererPlugin {

    @Override
    public RendererFactory getRendererFactory() {
        // Returns a new factory on every call, so no state is shared between callers.
        return new WidevineTrackBuilder();
    }
}
