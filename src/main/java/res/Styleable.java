package res;

import dk.tv2.tv2playtv.R;

/**
 * Styleable attributes the code reads under this name; the values come from the app's generated R.
 */
public abstract class Styleable {
    public static int[] PLAYER_VIEW = R.styleable.PlayerView;
    public static int PLAYER_VIEW_SURFACE_TYPE = R.styleable.PlayerView_surface_type;
}
