/*
 * A map paired with a mutable Builder whose build produces a PersistentMap again.
 */
package immutable;

import java.util.Map;

import markers.ExtraCollectionMethods;
import markers.ExtraMapMethods;

public interface PersistentMap extends Map, ExtraCollectionMethods {

    public interface Builder extends Map, ExtraMapMethods {
        PersistentMap build();
    }

    Builder builder();
}
