package res;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class ColorRes {
    public static int textFocused = R.color.textFocused;
    public static int textUnfocused = R.color.textUnfocused;
    public static int unfocusedText = R.color.unfocusedText;
}
