/*
 * Feature switch for the home screen; isEnabled always returns true.
 */
package dk.tv2.tv2playtv.home;

public abstract class HomeFeatures {

    public static boolean isEnabled() {
        return true;
    }

}
