// Stand-in for a piece of the player SDK's engine, which is not in the tree: the registry of ad providers.
package ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsProviders {
    private static final List<Object> providers = new CopyOnWriteArrayList<>();

    public static List<Object> getAll() {
        return providers;
    }
}
