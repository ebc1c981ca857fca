package playbackinjection;

import dk.tv2.tv2playtv.playback.activity.PlaybackActivity;

/**
 * The component from generatedComponent is cast to this to fill PlaybackActivity's fields.
 */
public interface PlaybackActivityInjector {
    void inject(PlaybackActivity activity);
}
