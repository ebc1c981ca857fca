/*
 * Feature switch for the live screen; isEnabled always returns true.
 */
package dk.tv2.tv2playtv.live;

public abstract class LiveFeatures {

    public static boolean isEnabled() {
        return true;
    }

}
