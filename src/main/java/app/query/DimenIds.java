/*
 * Public int constants: ten fixed values under letter-suffixed names, followed by named fields
 * that are set from entries of the generated R class.
 */
package app.query;

import dk.tv2.tv2playtv.R;

public abstract class DimenIds {
    public static int DIMEN_a = 2131034943;
    public static int DIMEN_b = 2131034946;
    public static int DIMEN_c = 2131034949;
    public static int DIMEN_d = 2131034951;
    public static int DIMEN_e = 2131034952;
    public static int DIMEN_f = 2131034953;
    public static int DIMEN_g = 2131034970;
    public static int DIMEN_h = 2131034972;
    public static int DIMEN_i = 2131034973;
    public static int DIMEN_j = 2131034994;

    // Names the code reads; their values come from the app's generated R.
    public static int child_lock_accepted = R.color.child_lock_accepted;
    /**
     * From child_lock_accepted on, every field reads an R.color entry, even though the class is
     * named for dimensions.
     */
    public static int defaultColor = R.color.defaultColor;
    public static int e = R.color.ai_image_background;
    public static int fallbackBackgroundColor = R.color.fallbackBackgroundColor;
    public static int fallbackTextColor = R.color.fallbackTextColor;
    public static int primaryTextColor = R.color.primaryTextColor;
    public static int unfocusedTextColor = R.color.unfocusedTextColor;
}
