/*
 * A plugin named "default" that, when registered, hands a fixed set of renderer plugins, one
 * subtitles player-view plugin and four player plugins to PlayerSDK. It also replaces
 * PlayerSDK.networkClient. The subtitles view component builds a SubtitleView from the player
 * view's context, attaches it to the player view's root view, and reports subtitlesViewType as its
 * view id.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.android.PlayerPlugin;
import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.ui.SubtitleView;

import app.subtitles.DefaultSubtitleListener;
import ui.ViewIds;

/**
 * Registers the default renderer, view and media source plugins.
 */
public final class DefaultPlugin extends PlayerPlugin {

    /**
     * A public static constant that can be used to access the default subtitles view. I.e.:<br>
     * <p>
     * {@code playerView.getComponent(DefaultPlugin.subtitlesViewType);}
     */
    public static final int subtitlesViewType = ViewIds.subtitles;

    @Override
    public String getPluginName() {
        return "default";
    }

    @Override
    protected void onRegister() {
        PlayerSDK.registerRendererPlugin(new DefaultRendererPlugin());
        PlayerSDK.registerRendererPlugin(new TrackBuilderPlugin());
        PlayerSDK.registerRendererPlugin(new PlayReadyPlugin());
        PlayerSDK.registerRendererPlugin(new ClearKeyPluginProvider());
        PlayerSDK.registerRendererPlugin(new WiseplayTrackBuilderPlugin());
        PlayerSDK.registerRendererPlugin(new SubtitlesPlugin());

        PlayerSDK.registerPlayerViewPlugin(new SubtitlesViewComponentFactory());
        // Assigns networkClient outright, replacing whatever PlayerSDK held before this
        // registration.
        PlayerSDK.networkClient = new DefaultSubtitleListener();

        PlayerSDK.registerPlayerPlugin(new DashPlayerPlugin());
        PlayerSDK.registerPlayerPlugin(new HlsMediaSourceProvider());
        PlayerSDK.registerPlayerPlugin(new SmoothStreamSourceFactory());
        PlayerSDK.registerPlayerPlugin(new HlsSourceProvider());
    }

    /**
     * Each getComponent call returns a new SubtitlesViewComponent, so components are not shared
     * between player views.
     */
    private static class SubtitlesViewComponentFactory implements PlayerViewPlugin {
        @Override
        public PlayerViewPlugin.PlayerViewComponent getComponent() {
            return new SubtitlesViewComponent();
        }

        @Override
        public String toString() {
            return "DefaultSubtitlesViewComponent";
        }
    }

    private static class SubtitlesViewComponent extends PlayerViewPlugin.AbstractViewComponent {

        @Override
        public Class getComponentClass() {
            return SubtitlesViewComponent.class;
        }

        @Override
        public int getId() {
            // This id is separate from the view id. getId returns 0, while the created view uses
            // subtitlesViewType from getViewId.
            return 0;
        }

        @Override
        protected void configureView(PlayerView playerView, View creationResult) {
            // The cast expects creationResult to be a SubtitleView, which is the type createView
            // below returns.
            addSubtitleView(playerView, (SubtitleView) creationResult);
        }

        @Override
        protected int getViewId() {
            return subtitlesViewType;
        }

        protected void addSubtitleView(PlayerView playerView, SubtitleView view) {
            // The subtitle view is added to the player view's root view, not to the player view
            // itself.
            playerView.getRootView().addView(view);
        }

        @Override
        protected SubtitleView createView(PlayerView playerView) {
            return new SubtitleView(playerView.getContext());
        }
    }
}
