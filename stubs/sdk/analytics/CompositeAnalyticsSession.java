// Stand-in for a piece of the player SDK's engine, which is not in the tree: analytics sessions joined into one, each call
// handed to every session.
package analytics;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.player.PlayerController;

import java.util.ArrayList;
import java.util.List;

public class CompositeAnalyticsSession implements AnalyticsSession {
    private final List<AnalyticsSession> sessions;

    public CompositeAnalyticsSession(List<AnalyticsSession> sessions) {
        this.sessions = new ArrayList<>(sessions);
    }

    @Override
    public void start(PlayerController controller, AnalyticsMetaData metaData) {
        for (AnalyticsSession session : sessions) {
            session.start(controller, metaData);
        }
    }

    @Override
    public void onMediaStarted() {
        for (AnalyticsSession session : sessions) {
            session.onMediaStarted();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        for (AnalyticsSession session : sessions) {
            session.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onSeek(long positionUs) {
        for (AnalyticsSession session : sessions) {
            session.onSeek(positionUs);
        }
    }

    @Override
    public void onSeekCompleted() {
        for (AnalyticsSession session : sessions) {
            session.onSeekCompleted();
        }
    }

    @Override
    public void stop() {
        for (AnalyticsSession session : sessions) {
            session.stop();
        }
    }
}
