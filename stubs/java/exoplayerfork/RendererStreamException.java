// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the error a
// renderer raises for a failed stream, carrying the renderer's ExoPlayer track type.
package exoplayerfork;

public class RendererStreamException extends Exception {
    public final int trackType;

    public RendererStreamException(int trackType, Throwable cause) {
        super(cause);
        this.trackType = trackType;
    }
}
