package com.branovex.android.player;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * A Plugin for a {@link PlayerController}.
 * <p>
 * A plugin provides an interface for extensions to be "plugged in" to the player to be part of
 * its playback lifecycle, for example to modify the {@link PlayerConfig} that is used by the player.
 *
 * @see ViewPluginHooks
 * @see PluginHooks
 */
public interface PlayerPlugin {

    /**
     * Interface that is supposed to return the views into which the plugin wants to
     * be able to insert child views.
     *
     * @see #createViews(ViewGroup)
     */
    interface ViewPluginHooks {
        /**
         * The views that can be handled by the plugin.
         *
         * @param surface The view to which the returned collection of views could be added.
         * @return A collection of children views
         */
        public Collection createViews(ViewGroup surface);

        /**
         * Called when the views of the plugin are ready.
         *
         * @param playerController The player controller that handles the plugin
         */
        void onViewsReady(PlayerController playerController);
    }

    /**
     * Interface that is used by the player core to handle the internal behaviour of a plugin.
     */
    public interface PluginHooks {
        /**
         * This is called when the plugin is added to the provided {@link PlayerController}.
         *
         * @param player the player to which this plugin is assigned
         */
        void onAttach(PlayerController player);

        /**
         * Called when the plugin is created
         *
         * @param player          the player to which this plugin is assigned
         * @param savedInstanceState any previous saved instance state
         */
        void onCreate(PlayerController player, Bundle savedInstanceState);

        /**
         * Returns the class that should be used to identify this plugin
         *
         * @return a class object that identifies the plugin
         */
        Class getPluginClass();


        /**
         * Is called when the {@link PlayerController} object creates its {@link PlayerConfig}.
         * <p>
         * The plugin may modify the config if required.
         *
         * @param player The player that creates the config
         * @param config The config that is being created
         */
        void onConfigure(PlayerController player, PlayerConfig config);

    }

    /**
     * PluginHooks object that also implements handling of UI views.
     */
    public interface FullPluginHooks extends PluginHooks, ViewPluginHooks {

    }

    /**
     * Usually components should use the methods available on the {@link PlayerController} object.
     * <p>
     * In some exceptional cases one also wants to hook into the lower level events of
     * the player. In this case a plugin can provide a {@link PluginHooks} object from this method.
     *
     * @param playerController A reference to the playerController the hooks object is attached too.
     * @return A Hooks object to handle the player state.
     */
    public PluginHooks createHooks(PlayerController playerController);

}
