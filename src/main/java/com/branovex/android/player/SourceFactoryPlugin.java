package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.List;

/**
 * Plugin contract. isSupported reports whether a type and DRM configuration can be handled, and
 * the other methods build the renderers and the media source.
 */
public interface SourceFactoryPlugin {
    /**
     * The config argument may describe no DRM at all, so implementations should accept null.
     */
    boolean isSupported(int type, DrmConfiguration config);

    /**
     * Creates the track renderers
     *
     * @param playerController The player controller to which the renderers are attached too
     * @param drmConfig        the DRM configuration
     */
    List createTrackRenderers(PlayerController playerController,
                              final DrmConfiguration drmConfig) throws BranovexPlayerException;

    /**
     * Creates the source
     *
     * @param playerConfig  The player config used to initialize the player
     * @param isDebug       true if enabled
     * @param playerControl the player control where this source plugin is initialized
     */
    com.google.android.exoplayer2.source.MediaSource createMediaSource(PlayerConfig playerConfig,
                                                               boolean isDebug,
                                                               PlayerController playerControl);
}
