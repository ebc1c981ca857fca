// Stand-in for a piece of the player SDK's engine, which is not in the tree: an analytics session attached to a playback.
package analytics;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.player.PlayerController;

public interface AnalyticsSession {
    void start(PlayerController controller, AnalyticsMetaData metaData);

    void onMediaStarted();

    void onStateChanged(boolean playWhenReady, int playbackState);

    void onSeek(long positionUs);

    void onSeekCompleted();

    void stop();
}
