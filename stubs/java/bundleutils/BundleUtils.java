// Stand-in for a piece of the player SDK that is not in the tree: value equality for Bundles,
// which have none of their own.
package bundleutils;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static boolean areEqual(Bundle a, Bundle b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size() || !a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object x = a.get(key);
            Object y = b.get(key);
            if (x instanceof Bundle && y instanceof Bundle) {
                if (!areEqual((Bundle) x, (Bundle) y)) {
                    return false;
                }
            } else if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }
}
