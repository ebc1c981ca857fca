// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its DRM session manager
// interface (sessions acquired per format with the origin of the DRM data, placeholder sessions by
// track type and id, support by DrmInitData). It is a 2.14.2 DrmSessionManager: the 2.14.2 members
// hand on to the vendor's ones.
package exoplayerfork.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.MimeTypes;

public interface DrmSessionManager extends com.google.android.exoplayer2.drm.DrmSessionManager {

    /** The media crypto type for the DRM data, or null when not supported. */
    Class getExoMediaCryptoType(DrmInitData drmInitData);

    /** Whether key rotation is used. */
    boolean isKeyRotationEnabled();

    /** Prepares the manager. */
    @Override
    void prepare();

    /** Acquires a session for the format; origin tells where its DRM data came from (may be null). */
    DrmSession acquireSession(Looper playbackLooper, Format format, TrackOutput.Origin origin);

    /** A placeholder session for clear content of the track, or null. */
    DrmSession acquirePlaceholderSession(Looper playbackLooper, int trackType, String trackId);

    /** Whether a session can be acquired for the DRM data. */
    boolean canAcquireSession(DrmInitData drmInitData);

    @Override
    default com.google.android.exoplayer2.drm.DrmSession acquireSession(Looper playbackLooper,
            DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        if (format.drmInitData == null) {
            return acquirePlaceholderSession(playbackLooper, MimeTypes.getTrackType(format.sampleMimeType), format.id);
        }
        return acquireSession(playbackLooper, format, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    default Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        return format.drmInitData != null ? getExoMediaCryptoType(format.drmInitData) : null;
    }
}
