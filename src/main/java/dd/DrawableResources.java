package dd;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class DrawableResources {
    public static int livePlayPause = R.drawable.live_play_pause;
    public static int playPause = R.drawable.play_pause;
    public static int startLive = R.drawable.start_live;
    public static int startOver = R.drawable.start_over;
}
