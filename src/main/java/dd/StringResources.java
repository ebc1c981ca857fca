package dd;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class StringResources {
    public static int startLive = R.string.startLive;
    public static int startOver = R.string.startOver;
}
