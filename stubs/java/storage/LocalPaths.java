// Stand-in for a piece of the player SDK's engine, which is not in the tree: the mapping of a remote URI
// to a path under a local download root. The path is the URI's own path.
package storage;

import android.net.Uri;

public class LocalPaths {
    public static String relativePath(Uri uri) {
        return uri.getPath();
    }
}
