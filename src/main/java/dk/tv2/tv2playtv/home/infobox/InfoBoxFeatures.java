/*
 * Feature switch for the info box; isEnabled always returns true.
 */
package dk.tv2.tv2playtv.home.infobox;

public abstract class InfoBoxFeatures {

    public static boolean isEnabled() {
        return true;
    }

}
