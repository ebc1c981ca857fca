/*
 * Feature switch for live playback; isEnabled always returns true.
 */
package dk.tv2.tv2playtv.live.play.fragment;

public abstract class LivePlaybackFeatures {

    public static boolean isEnabled() {
        return true;
    }

}
