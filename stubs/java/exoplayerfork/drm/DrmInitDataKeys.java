// Stand-in for pieces of the vendor's modified ExoPlayer, which is not served: the key IDs its
// DrmInitData.SchemeData carries (from the manifest's default KIDs), the constructor that takes them,
// DrmInitData's look-up by scheme UUID and its loose match of two DrmInitData. 2.14.2's classes are
// final and lack them: key IDs are kept here beside the 2.14.2 SchemeData they belong to.
package exoplayerfork.drm;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class DrmInitDataKeys {

    private static final Map<DrmInitData.SchemeData, UUID[]> keyIds =
            Collections.synchronizedMap(new WeakHashMap<DrmInitData.SchemeData, UUID[]>());

    private DrmInitDataKeys() {
    }

    /** The key IDs of the scheme data, or null. */
    public static UUID[] keyIds(DrmInitData.SchemeData schemeData) {
        return schemeData != null ? keyIds.get(schemeData) : null;
    }

    /** A 2.14.2 SchemeData that carries the key IDs. */
    public static DrmInitData.SchemeData create(UUID uuid, String licenseServerUrl, String mimeType,
                                                byte[] data, UUID[] ids) {
        DrmInitData.SchemeData schemeData = new DrmInitData.SchemeData(uuid, licenseServerUrl, mimeType, data);
        if (ids != null) {
            keyIds.put(schemeData, ids);
        }
        return schemeData;
    }

    /** The first scheme data that matches the UUID, or null. */
    public static DrmInitData.SchemeData get(DrmInitData drmInitData, UUID uuid) {
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            DrmInitData.SchemeData schemeData = drmInitData.get(i);
            if (schemeData.matches(uuid)) {
                return schemeData;
            }
        }
        return null;
    }

    /** Whether both hold the same scheme data, whatever their scheme types. */
    public static boolean matches(DrmInitData drmInitData, DrmInitData other) {
        if (other == null || drmInitData.schemeDataCount != other.schemeDataCount) {
            return false;
        }
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            if (!drmInitData.get(i).equals(other.get(i))) {
                return false;
            }
        }
        return true;
    }
}
