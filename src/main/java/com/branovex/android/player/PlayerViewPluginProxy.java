/*
 * Builds, once per call to create, a map from each PlayerSDK view plugin's class to the component
 * it provides. Components that are null are left out, as are components whose component class was
 * already taken by an earlier plugin. A plugin that throws is logged and skipped. PlayerView reads
 * the resulting map to create its plugin views.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.android.exoplayer2.util.Log;

/**
 * Proxy object that resolves the available {@link PlayerViewPlugin}s.
 */
class PlayerViewPluginProxy {

    /**
     * Keyed by plugin class. Because put replaces the value for an existing key, a later plugin
     * instance of the same class with a differently classed component overwrites the earlier
     * entry.
     */
    private final Map viewPlugins;

    private PlayerViewPluginProxy(Map componentMap) {
        this.viewPlugins = componentMap;
    }

    /**
     * Creates a map of registered view plugins.
     *
     * @return a PlayerViewPluginProxy
     */
    public static PlayerViewPluginProxy create() {
        Map viewComponents = new HashMap();

        for (Iterator it = PlayerSDK.getPlayerViewPlugins().iterator(); it.hasNext(); ) {
            PlayerViewPlugin plugin = (PlayerViewPlugin) it.next();
            try {
                com.branovex.android.player.PlayerViewPlugin.PlayerViewComponent component = plugin.getComponent();
                if (component != null) {

                    // A component with a null class skips this check, and accepted components with
                    // a null class never count as duplicates.
                    boolean duplicate = false;
                    Class componentClass = component.getComponentClass();
                    if (componentClass != null) {
                        for (Iterator it2 = viewComponents.values().iterator(); it2.hasNext(); ) {
                            PlayerViewPlugin.PlayerViewComponent current = (PlayerViewPlugin.PlayerViewComponent) it2.next();

                            Class otherComponent = current.getComponentClass();
                            if (otherComponent != null && componentClass.equals(otherComponent)) {
                                duplicate = true;
                                break;
                            }
                        }
                    }

                    if (!duplicate) {
                        Log.d("PlayerViewPluginProxy", "Created Player View plugin " + plugin);
                        viewComponents.put(plugin.getClass(), component);
                    } else {
                        Log.d("PlayerViewPluginProxy", "View Component with id " + componentClass.getSimpleName() + " already registered," +
                                " skipping " + plugin.toString());
                    }
                }

            } catch (Exception e) {
                Log.e("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from PlayerViewPlugin " + plugin, e);
            }
        }

        // The map is handed over as is, and getViewComponents returns that same instance rather
        // than a copy.
        return new PlayerViewPluginProxy(viewComponents);
    }

    public Map getViewComponents() {
        return viewPlugins;
    }

}
