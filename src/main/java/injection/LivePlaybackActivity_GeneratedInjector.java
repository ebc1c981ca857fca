package injection;

import dk.tv2.tv2playtv.live.play.LivePlaybackActivity;

/**
 * The component from generatedComponent is cast to this to fill LivePlaybackActivity's fields.
 */
public interface LivePlaybackActivity_GeneratedInjector {
    void injectPlaybackActivity(LivePlaybackActivity activity);
}
