// Stand-in for a piece of the player SDK's engine, which is not in the tree: the HD content restriction of a playback. It
// restricts nothing.
package hd;

import com.branovex.android.drm.DrmConfiguration;

public class HdContentFilter {
    public static boolean isRestricted(int filter, DrmConfiguration drmConfiguration) {
        return false;
    }
}
