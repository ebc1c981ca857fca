package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;

/**
 * Plugin that supplies a renderer factory for building track renderers.
 */
public interface TrackRendererPlugin {
    /**
     * Allows to build a set of track renderers to use.
     */
    interface RendererFactory {
        /**
         * Indicates if the factory is available.
         *
         * @return true if the factory is available.
         */
        boolean isAvailable();

        /**
         * Indicates if this factory supports the given type and DRM configuration.
         */
        boolean supports(Type type, DrmConfiguration drmConfiguration);

        /**
         * Creates a renderer for the given type utilizing the passed parameters.
         *
         * @throws BranovexPlayerException
         */
        RendererHolder createRenderer(Type type, PlayerController playerController, DrmConfiguration drmConfiguration) throws
                BranovexPlayerException;
    }

    RendererFactory getRendererFactory();

    /**
     * Pairs a renderer with its track index. The index is null when the renderer is not tied to a
     * track, as with the metadata renderer.
     */
    final class RendererHolder {
        public final BaseRenderer renderer;
        public final Integer trackIndex;

        public RendererHolder(BaseRenderer renderer, Integer trackIndex) {
            this.renderer = renderer;
            this.trackIndex = trackIndex;
        }
    }

    /**
     * Types passed to RendererFactory.supports and createRenderer.
     */
    enum Type {
        Video,
        Audio,
        Subtitle,
        DtsAudio,
        Other,
        Image;
    }
}
