// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the hook through
// which the vendor's HLS source reads, stores and drops AES-128 keys by key URI. Real 2.14.2 keeps
// its keys in an internal cache and has no such hook.
package exoplayerfork.source.hls;

import android.net.Uri;

public interface HlsKeyCallback {
    /** Drops the key stored for the URI and returns it, or null. */
    byte[] removeKey(Uri uri);

    /** The key stored for the URI, or null. */
    byte[] getKey(Uri uri);

    /** Stores the key for the URI and returns the one it replaces, or null. */
    byte[] putKey(Uri uri, byte[] data);
}
