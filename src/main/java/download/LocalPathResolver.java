package download;

import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;

import util.PathUtils;

public abstract class LocalPathResolver {
    // Drops trailing path segments until an existing file is found; returns its absolute path and the dropped segments.
    public static Pair resolveLocalPath(Uri uri) {
        ArrayList segments = new ArrayList(uri.getPathSegments());
        ArrayList remainder = new ArrayList();
        // Each pass tests the current prefix and then moves its last segment to the front of
        // remainder. For example, /a/b/c with only /a existing returns (/a, b/c).
        for (int index = segments.size() - 1; index >= 0; index--) {
            File file = new File("/", PathUtils.join(segments, "/"));
            if (file.exists()) {
                return new Pair(file.getAbsolutePath(), PathUtils.join(remainder, "/"));
            }
            remainder.add(0, (String) segments.remove(index));
        }
        // Null when no prefix exists, which includes a URI with no path segments.
        return null;
    }
}
