// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the error a DASH
// source raises when a manifest refresh no longer holds the period being played.
package exoplayerfork.source.dash;

import java.io.IOException;

public class DashPeriodNotFoundException extends IOException {
    public DashPeriodNotFoundException(String message) {
        super(message);
    }
}
