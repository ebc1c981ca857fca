// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its DRM session base
// class, whose members the SDK's DRM session manager overrides or calls (acquire, release, state, state for
// one key, error check, error, media crypto, crypto-error hook) and its media crypto's placeholder switch. It is a 2.14.2 DrmSession: the 2.14.2 members hand on
// to the vendor's ones, whose states use the same numbers as 2.14.2's.
package exoplayerfork.drm;

import android.media.MediaCodec;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.util.Map;
import java.util.UUID;

public abstract class DrmSession implements com.google.android.exoplayer2.drm.DrmSession {

    /** The vendor's media crypto switch that turns placeholder sessions off; 2.14.2 has none. */
    public static boolean skipPlaceholderSession;

    /** Acquires a reference. */
    public abstract void acquire();

    /** A crypto error of the codec: true when the session handled it. */
    public abstract boolean handleCryptoError(int attempt, MediaCodec.CryptoException cryptoException, byte[] keyId);

    /** Throws the error of a session in the error state. */
    public void throwIfError() throws DrmSessionException {
        if (getState() == STATE_ERROR) {
            throw getLastError();
        }
    }

    /** The error of the session, or null. */
    public abstract DrmSessionException getLastError();

    /** The media crypto, or null. */
    @Override
    public abstract FrameworkMediaCrypto getMediaCrypto();

    /** The state. */
    @Override
    public abstract int getState();

    /** The state for one key ID. */
    public abstract int getStateForKey(byte[] keyId);

    /** Whether this is a placeholder session. */
    public boolean isPlaceholderSession() {
        return false;
    }

    /** Releases a reference. */
    public abstract void release();

    /** Whether the other session serves the same keys. */
    public boolean supportsKeysOf(DrmSession otherSession) {
        return false;
    }

    @Override
    public DrmSessionException getError() {
        return getState() == STATE_ERROR ? getLastError() : null;
    }

    @Override
    public UUID getSchemeUuid() {
        FrameworkMediaCrypto mediaCrypto = getMediaCrypto();
        return mediaCrypto != null ? mediaCrypto.uuid : null;
    }

    @Override
    public Map<String, String> queryKeyStatus() {
        return null;
    }

    @Override
    public byte[] getOfflineLicenseKeySetId() {
        return null;
    }

    @Override
    public void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        acquire();
    }

    @Override
    public void release(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        release();
    }
}
