package res;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class DrawableResources {
    public static int editOverlay = R.drawable.edit_overlay;
    public static int focusHighlight = R.drawable.focus_highlight;
}
