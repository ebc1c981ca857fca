/*
 * Plugs thumbnail support into the player SDK. On registration it installs a per-player controller
 * hook, a downloadable listener with no callbacks, an image renderer factory and, if requested, a
 * default view component. Each ThumbnailController owns at most one provider. That provider is
 * built from the first sideloaded thumbnail track when the player is configured, or as a DASH
 * provider when the player already lists thumbnail tracks. The controller forwards requests and
 * the queue position to whichever provider is current. createProvider picks a JPEG, BIF or WebVTT
 * provider from the track type or the URL's file extension.
 */
package com.branovex.sdk.thumbs;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.image.ImageRenderer;
import image.ViewIds;
import app.util.ViewScanner;

import com.branovex.android.PlayerPlugin;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerLifecycle;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;

import download.DownloadablePlugin;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ThumbnailPlugin provides thumbnails for the player.
 * <p>
 * Pair the ThumbnailPlugin with a {@link ThumbnailView} to display thumbnails.
 * </p>
 *
 * @see ThumbnailIndex
 * @see ThumbnailView
 */
public class ThumbnailPlugin extends PlayerPlugin {
    /**
     * Used both to find thumbnail views already in the layout and as the id of the default view
     * component.
     */
    public static final int VIEW_ID = ViewIds.playerThumbnailView;
    public static final ThumbnailIndex DEFAULT_OPTIONS = new ThumbnailIndex.Builder()
            .withDuration(-9223372036854775807L)
            .withTime(1, TimeUnit.MINUTES)
            .withTime(15, TimeUnit.SECONDS)
            .withStep(1)
            .build();
    public static final ThumbnailIndex ZERO_OFFSET_OPTIONS = new ThumbnailIndex.Builder()
            .withDuration(0)
            .withStep(1)
            .build();

    private static int version = 2;
    private final boolean enableViews;
    /**
     * Handed to ProviderFactory in onRegister, so a different value assigned later does not reach
     * controllers made by that factory.
     */
    private ThumbnailIndex options = DEFAULT_OPTIONS;

    /**
     * Create a new {@link ThumbnailPlugin} with optional views.
     *
     * @param enableViews Pass true to register the default {@link ThumbnailView}, false if you want to provide your own implementation.
     */
    public ThumbnailPlugin(boolean enableViews) {
        this.enableViews = enableViews;
    }

    public static ThumbnailProvider createProvider(
            PlayerController playerController,
            ThumbnailDataTrack track,
            ThumbnailIndex options,
            String manifestUrl,
            ThumbnailSource.SourceFactory sourceFactory
    ) {
        // The track URL is resolved against the manifest URL before it is parsed into a Uri.
        String resolvedUrl = track.resolveUrl(manifestUrl);
        Uri resolvedUri = Uri.parse(resolvedUrl);
        // Without a caller-supplied factory, sources come from the player's data source factory.
        // They are wrapped for caching according to the track's enabled and live flags.
        if (sourceFactory == null) {
            sourceFactory = new ThumbnailSourceFactory(
                    playerController.getDataSourceFactory(7),
                    track.isEnabled(),
                    track.isLive()
            );
        }
        // A zero first argument makes inferType fall back to the file extension. For example, a
        // path ending in thumbs.VTT is lowercased to thumbs.vtt and yields 2, which selects the
        // WebVTT provider below.
        int type = inferType(track.getTileCount(), resolvedUri);
        // Zero here means the first argument was zero and the extension matched none of .bif, .vtt
        // or .jpg.
        if (type == 0) {
            throw new IllegalArgumentException("Unable to infer the type of thumbnails from " + resolvedUrl + ". Please specify the ThumbnailData.type explicitly");
        }
        switch (type) {
            case 1:
                // Tiled JPEG provider: it gets the track's start time offset and a grid sized by
                // the track's tile column and row counts.
                return new JpgThumbnailProvider(
                        sourceFactory,
                        playerController,
                        options,
                        resolvedUrl,
                        track.getStartTimeOffset(),
                        new Point(track.getTileColumns(), track.getTileRows())
                );
            case 3:
                return new BifThumbnailProvider(
                        sourceFactory,
                        playerController,
                        resolvedUri
                );
            case 2:
                return new VttThumbnailProvider(
                        sourceFactory,
                        playerController,
                        options,
                        resolvedUri
                );
            // Reached for a non-zero type other than 1, 2 or 3; callers then get null rather than
            // an exception.
            default:
                return null;
        }
    }

    /**
     * Copies a sideloaded track into a selected ThumbnailDataTrack. The sequence, start time and
     * end time fields are stored as tile count, tile columns and tile rows, with both times
     * narrowed to int.
     */
    static ThumbnailDataTrack toThumbnailTrack(SideloadedTrack track) {
        ThumbnailDataTrack thumbTrack = new ThumbnailDataTrack();
        thumbTrack.setTileCount(track.sequence);
        thumbTrack.setManifestUrl(track.url);
        thumbTrack.setTileColumns((int) track.startTime);
        thumbTrack.setTileRows((int) track.endTime);
        thumbTrack.setStartTimeOffset(track.timeOffset);
        thumbTrack.setSelected(true);
        return thumbTrack;
    }

    public static int getVersion() {
        return version;
    }

    @Override
    public String getPluginName() {
        return "thumbnails";
    }

    @Override
    protected void onRegister() {
        // Each PlayerController later gets its own ThumbnailController through ProviderFactory;
        // the view plugin is added only when the constructor received true.
        PlayerSDK.registerPlayerControllerPlugin(new ProviderFactory(options));
        PlayerSDK.registerDownloadablePlugin(new NoOpListener());
        PlayerSDK.registerRendererPlugin(new ThumbnailRendererPlugin());
        if (enableViews) {
            PlayerSDK.registerPlayerViewPlugin(new ThumbnailViewPlugin());
        }
    }

    // 0 means unknown; the type is then inferred from the file extension
    static int inferType(int type, Uri uri) {
        // Any non-zero type is returned unchanged; only zero triggers the extension check.
        if (type == 0) {
            // Matching ignores case and looks only at the last path segment, so a query string
            // after the file name does not affect the result.
            String last = uri.getLastPathSegment().toLowerCase();
            if (last.endsWith(".bif")) {
                type = 3;
            } else if (last.endsWith(".vtt")) {
                type = 2;
            } else if (last.endsWith(".jpg")) {
                type = 1;
            }
        }
        return type;
    }

    private static class NoOpListener implements DownloadablePlugin {
        // Registered without any additional callbacks.
    }

    /**
     * Builds ThumbnailSource instances from a player DataSource.Factory, optionally wrapping each
     * one in the caching loader.
     */
    static class ThumbnailSourceFactory implements ThumbnailSource.SourceFactory {
        private final DataSource.Factory dataFactory;
        private final boolean cachingEnabled;
        private final boolean cacheReadOnly;

        ThumbnailSourceFactory(
                DataSource.Factory dataFactory,
                boolean cacheEnabled,
                boolean cacheReadOnly
        ) {
            this.dataFactory = dataFactory;
            cachingEnabled = cacheEnabled;
            this.cacheReadOnly = cacheReadOnly;
        }

        @Override
        public ThumbnailSource create() {
            // Each call creates a new DataSource, so every ThumbnailSource has its own rather than
            // sharing one.
            ThumbnailSource source = new DataSourceThumbnailLoader(dataFactory.createDataSource());
            if (cachingEnabled) {
                // The second argument passed to the caching loader is the negation of the
                // cacheReadOnly flag.
                return new CachedThumbnailLoader(source, !cacheReadOnly);
            }
            return source;
        }
    }

    private static class ThumbnailViewPlugin implements PlayerViewPlugin {
        @Override
        public PlayerViewPlugin.PlayerViewComponent getComponent() {
            return new ThumbnailViewHolder();
        }
    }

    /**
     * Returns a new factory on each call; that factory handles only image tracks.
     */
    private static class ThumbnailRendererPlugin implements TrackRendererPlugin {

        @Override
        public RendererFactory getRendererFactory() {
            return new ThumbnailRendererSession();
        }

        /**
         * Creates the image renderers
         */
        private static class ThumbnailRendererSession implements RendererFactory {

            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public boolean supports(final Type type, DrmConfiguration drmConfiguration) {
                return type == Type.Image;
            }

            @Override
            public RendererHolder createRenderer(Type type, PlayerController player, DrmConfiguration drmConfiguration) {
                // Goes through supports, so any type other than Image gets null; the holder pairs
                // a new ImageRenderer with a null second argument.
                if (supports(type, drmConfiguration)) {
                    return new RendererHolder(new ImageRenderer(), null);
                }
                return null;
            }
        }
    }

    /**
     * Per-player hook that owns at most one ThumbnailProvider and also implements
     * ThumbnailProvider by forwarding to it. Views therefore hold a single stable reference while
     * the underlying provider is replaced on configure, detach or destroy.
     */
    private static class ThumbnailController implements com.branovex.android.player.PlayerPlugin.FullPluginHooks, ThumbnailProvider, PlayerLifecycle {

        private final PlayerController controller;
        /**
         * A release event calls ensureProvider, which creates a DASH provider only when none
         * exists and the controller lists thumbnail tracks.
         */
        private final PlayerEventListener playerListener = new PlayerEventAdapter() {
            @Override
            public void onRelease() {
                ensureProvider();
            }
        };
        private ThumbnailProvider provider;
        private ThumbnailView thumbnailView;
        private ThumbnailIndex options;
        /**
         * Remembered because setQueuePosition can arrive before any provider exists;
         * ensureProvider and onConfigure apply it to providers they create later.
         */
        private RequestQueuePosition queuePosition;

        ThumbnailController(PlayerController playerController, ThumbnailIndex options) {
            controller = playerController;
            controller.addPlayerListener(this);
            controller.addPositionListener(playerListener);
            thumbnailView = null;
            this.options = options;
            queuePosition = null;
        }

        /**
         * Passing the same view again does nothing. Otherwise the old view is unbound with a null
         * provider before the new one is bound to this controller, so only one view points here at
         * a time.
         */
        private void attachView(ThumbnailView thumbnailView) {
            if (thumbnailView == this.thumbnailView) {
                return;
            }
            if (this.thumbnailView != null) {
                this.thumbnailView.setThumbnailProvider(null);
            }
            this.thumbnailView = thumbnailView;
            if (thumbnailView != null) {
                thumbnailView.setThumbnailProvider(this);
            }
        }

        /**
         * Make sure we have a valid (updated) provider
         */
        private void ensureProvider() {
            // Keeps any existing provider, including one built from a sideloaded track in
            // onConfigure.
            if (provider != null) {
                return;
            }
            if (controller.getThumbnailTracks().size() > 0) {
                // The DASH provider's sources always have caching enabled, and the read-only flag
                // is false.
                provider = new DashThumbnailProvider(
                        new ThumbnailSourceFactory(
                                controller.getDataSourceFactory(7),
                                true,
                                false
                        ),
                        controller,
                        options
                );
                if (queuePosition != null) {
                    provider.setQueuePosition(queuePosition);
                }
            }
        }

        @Override
        public Class getPluginClass() {
            return ThumbnailProvider.class;
        }

        @Override
        public void onAttach(PlayerController playerController) {
            if (provider != null) {
                provider.destroy();
                provider = null;
            }
            playerController.removePlayerListener(this);
            playerController.removePositionListener(playerListener);
        }

        @Override
        public Collection createViews(ViewGroup rootView) {
            // Collects every ThumbnailView registered under VIEW_ID below the root view.
            Collection<ThumbnailView> views = ViewScanner.findViews(
                    rootView,
                    ThumbnailPlugin.VIEW_ID,
                    ThumbnailView.class
            );
            return views;
        }

        @Override
        public void onCreate(PlayerController playerController, Bundle state) {
        }

        @Override
        public void destroy() {
            if (provider != null) {
                provider.destroy();
                provider = null;
            }
        }

        @Override
        public void enqueueThumbnail(
                long positionUs,
                ThumbnailCallback callback,
                int imageIndex,
                long timeoutUs
        ) {
            // Without a provider the request is dropped, and the callback is not invoked here.
            if (provider != null) {
                provider.enqueueThumbnail(positionUs, callback, imageIndex, timeoutUs);
            }
        }

        @Override
        public void onDetach(PlayerController playerController) {
            // Clears the shown image and drops the provider; a later configure or release event
            // can build a new one.
            if (thumbnailView != null) {
                thumbnailView.clearThumbnail();
            }
            if (provider != null) {
                provider.destroy();
                provider = null;
            }
        }

        @Override
        public void setQueuePosition(RequestQueuePosition queuePosition) {
            // Null is rejected before any state changes, so both the provider and the stored
            // position keep their previous values.
            if (queuePosition == null) {
                throw new IllegalArgumentException("queuePosition can't be null!");
            }
            if (this.provider != null) {
                provider.setQueuePosition(queuePosition);
            }
            this.queuePosition = queuePosition;
        }

        @Override
        public void onViewsReady(PlayerController playerController) {
            // The view is looked up by VIEW_ID; a null result unbinds the current view through
            // attachView.
            ThumbnailView view = (ThumbnailView) playerController.getSubtitleView(VIEW_ID);
            attachView(view);
        }

        @Override
        public void onConfigure(PlayerController playerController, PlayerConfig config) {
            final List<SideloadedTrack> tracks = config.sideloadedTracks;
            String manifestUrl = config.url;
            // Only the first THUMBNAIL track is used, because the loop breaks right after handling
            // it.
            for (SideloadedTrack track : tracks) {
                if (track.type != SideloadedTrack.Type.THUMBNAIL) {
                    continue;
                }
                ThumbnailDataTrack thumbTrack = toThumbnailTrack(track);
                if (provider != null) {
                    // The previous provider is destroyed before it is replaced, so it does not
                    // keep loading alongside the new one.
                    provider.destroy();
                }
                // Passing a null factory makes createProvider build one from the player's data
                // sources. The result can be null for an unsupported type, hence the null check
                // below.
                provider = createProvider(playerController, thumbTrack, options, manifestUrl, null);
                if (queuePosition != null && provider != null) {
                    provider.setQueuePosition(queuePosition);
                }
                // The converted track is added to the player controller after the provider for it
                // exists.
                playerController.addThumbnailTrack(thumbTrack);
                break;
            }
        }

        @Override
        public void requestThumbnail(
                long positionUs,
                ThumbnailCallback thumbnailCallback,
                int timeToleranceUs
        ) {
            // As with enqueueThumbnail, a request made while no provider exists is silently
            // ignored.
            if (provider != null) {
                provider.requestThumbnail(positionUs, thumbnailCallback, timeToleranceUs);
            }
        }
    }

    /**
     * Asked once per PlayerController for its ThumbnailController; every controller it creates
     * shares the options captured at registration.
     */
    private static class ProviderFactory implements com.branovex.android.player.PlayerPlugin {
        private final ThumbnailIndex options;

        public ProviderFactory(ThumbnailIndex options) {
            this.options = options;
        }

        @Override
        public com.branovex.android.player.PlayerPlugin.PluginHooks createHooks(PlayerController playerController) {
            return new ThumbnailController(playerController, options);
        }
    }

    /**
     * Default view component: it creates a ThumbnailView with the player's context and adds it to
     * the player's root view. addToRoot is protected, so subclasses can place the view elsewhere.
     */
    public static class ThumbnailViewHolder extends PlayerViewPlugin.AbstractViewComponent {
        @Override
        public int getId() {
            return 100;
        }

        @Override
        protected void configureView(PlayerView playerView, View view) {
            ThumbnailView thumbnailView = (ThumbnailView) view;
            addToRoot(playerView, thumbnailView);
        }

        @Override
        protected int getViewId() {
            return ThumbnailPlugin.VIEW_ID;
        }

        protected void addToRoot(PlayerView playerView, ThumbnailView thumbnailView) {
            playerView.getRootView().addView(thumbnailView);
        }

        @Override
        protected ThumbnailView createView(PlayerView playerView) {
            return new ThumbnailView(playerView.getContext());
        }
    }
}
