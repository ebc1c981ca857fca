// Stand-in for a piece of the player SDK's engine, which is not in the tree: the factory of components attached to a
// controller. It is the tree's PlayerPlugin under the engine's names; the defaults hand the controller's calls on.
package com.branovex.android.player;

import android.os.Bundle;

public interface ComponentFactory extends PlayerPlugin {
    Component create(PlayerController controller);

    default PlayerPlugin.PluginHooks createHooks(PlayerController controller) {
        return create(controller);
    }

    interface Component extends PlayerPlugin.PluginHooks {
        void onOpenBundle(PlayerController controller, Bundle bundle);

        void onOpen(PlayerController controller, PlayerConfig config);

        void onDestroy(PlayerController controller);

        Class getType();

        default void onCreate(PlayerController controller, Bundle bundle) {
            onOpenBundle(controller, bundle);
        }

        default void onConfigure(PlayerController controller, PlayerConfig config) {
            onOpen(controller, config);
        }

        default void onAttach(PlayerController controller) {
            onDestroy(controller);
        }

        default Class getPluginClass() {
            return getType();
        }
    }

    interface ViewComponent extends Component, PlayerPlugin.ViewPluginHooks {
        void onViewsChanged(PlayerController controller);

        default void onViewsReady(PlayerController controller) {
            onViewsChanged(controller);
        }
    }
}
