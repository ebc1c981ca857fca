package com.branovex.android.player;

import android.view.View;

import java.util.Collection;
import java.util.Collections;

import com.google.android.exoplayer2.util.Log;

/**
 * Provides {@link View} based components that are created and injected into a {@link PlayerView}.
 */
public interface PlayerViewPlugin {

    /**
     * A source of views for a PlayerView. PlayerView orders components by getId.
     */
    public interface PlayerViewComponent {

        /**
         * PlayerViewPluginProxy skips a component whose class equals an already registered one.
         */
        public Class getComponentClass();

        /**
         * @return the ID of this component, components are ordered by it.
         */
        public int getId();

        /**
         * Creates the views of this component for the given player view. The views should have their
         * ID properly set so they can be retrieved via {@link View#findViewById(int)}. They should
         * be not attached to the {@link android.view.ViewGroup} hierarchy.
         *
         * @param playerView the target player view that will contain the views
         * @return the list of views we'd like to inject in the player view.
         */
        public Collection createViews(PlayerView playerView);

    }

    /**
     * A component with a single view. The view is created once and reused, but setId and
     * configureView run on every createViews call.
     */
    public abstract class AbstractViewComponent implements PlayerViewPlugin.PlayerViewComponent {

        protected View view;

        private String getTypeName() {
            java.lang.reflect.TypeVariable<?>[] params = this.getClass().getTypeParameters();
            return params.length > 0 ? params[0].getName() : this.getClass().getSimpleName();
        }

        @Override
        public Class getComponentClass() {
            // Returns the runtime class, so two instances of the same subclass count as
            // duplicates.
            return getClass();
        }

        @Override
        public Collection createViews(PlayerView playerView) {
            if (view == null) {
                view = createView(playerView);
            }

            // createView may return null. The component then contributes no views instead of
            // failing.
            if (view == null) {
                Log.w(getClass().getSimpleName(),
                        "Could not create " + getTypeName());
                return Collections.emptyList();
            }

            view.setId(getViewId());
            configureView(playerView, view);
            return Collections.singletonList(view);
        }

        protected abstract View createView(PlayerView playerView);

        /**
         * Configures the view, do not add views, just setup the view itself
         */
        protected abstract void configureView(PlayerView playerView, View view);

        protected abstract int getViewId();

        public View getView() {
            return view;
        }
    }

    /**
     * @return the component this viewplugin provides, can be <code>null</code>.
     */
    public PlayerViewComponent getComponent();

}
