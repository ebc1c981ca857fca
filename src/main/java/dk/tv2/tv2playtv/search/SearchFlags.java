/*
 * Reports the search feature as enabled, because isEnabled returns true unconditionally.
 */
package dk.tv2.tv2playtv.search;

public abstract class SearchFlags {

    public static boolean isEnabled(){
        return true;
    }

}
