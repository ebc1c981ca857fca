// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the error a source
// raises when it falls back from its manifest, with the kind of fallback.
package exoplayerfork.source;

import java.io.IOException;

public class ManifestFallbackException extends IOException {
    public enum Type {
        Parsing,
        Restarting
    }

    public final Type type;
    public final String manifestUrl;

    public ManifestFallbackException(Type type, String manifestUrl, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.manifestUrl = manifestUrl;
    }
}
