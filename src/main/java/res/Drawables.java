package res;

import dk.tv2.tv2playtv.R;

/**
 * Drawable resources the code reads under this name; the values come from the app's generated R.
 */
public abstract class Drawables {
    public static int backgroundResource = R.drawable.thumbnail_background;
}
