// Stand-in for a piece of the player SDK's engine, which is not in the tree: the playback speed parameters.
package playback;

public class PlaybackParams {
    public final float speed;
    public final float pitch;
    public final boolean skipSilence;
    public final float speedLowerBound;
    public final float speedUpperBound;

    public PlaybackParams(float speed) {
        this(speed, 1.0F, false, speed, speed);
    }

    public PlaybackParams(float speed, float pitch, boolean skipSilence, float speedLowerBound, float speedUpperBound) {
        this.speed = speed;
        this.pitch = pitch;
        this.skipSilence = skipSilence;
        this.speedLowerBound = speedLowerBound;
        this.speedUpperBound = speedUpperBound;
    }
}
