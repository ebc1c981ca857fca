package dk.tv2.tv2playtv;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class ResourceIds {
    public static int negativeButton = R.id.negativeButton;
    public static int positiveButton = R.id.positiveButton;
    public static int searchOrb = R.id.searchOrb;
}
