package defaults;

import android.graphics.Point;

import com.branovex.android.player.VideoFilterConfiguration;

/** SDK-wide defaults read by PlayerSDK. */
public final class Defaults {
    private Defaults() {
    }

    /** No default surface size: video sizes are not limited by it. */
    public static final Point surfaceSize = null;

    /** A filter that lets every video track through (the builder's bounds). */
    public static final VideoFilterConfiguration videoFilter = new VideoFilterConfiguration.Builder().build();
}
