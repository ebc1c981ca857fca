// Stand-in for a piece of the player SDK's engine, which is not in the tree: the factory of components attached to a
// controller.
package com.branovex.android.player;

import android.os.Bundle;

public interface ComponentFactory {
    Component create(PlayerController controller);

    interface Component {
        void onOpenBundle(PlayerController controller, Bundle bundle);

        void onOpen(PlayerController controller, PlayerConfig config);

        void onDestroy(PlayerController controller);

        Class getType();
    }

    interface ViewComponent extends Component {
        void onViewsChanged(PlayerController controller);
    }
}
