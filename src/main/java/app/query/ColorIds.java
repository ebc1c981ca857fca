/*
 * Public int constants: seventeen fixed values under letter-suffixed names, followed by three
 * named fields that are set from entries of the generated R class.
 */
package app.query;

import dk.tv2.tv2playtv.R;

public abstract class ColorIds {
    public static int COLOR_a = 2131099730;
    public static int COLOR_b = 2131099805;
    public static int COLOR_c = 2131099814;
    public static int COLOR_d = 2131099815;
    public static int COLOR_e = 2131099816;
    public static int COLOR_f = 2131100068;
    public static int COLOR_g = 2131100069;
    public static int COLOR_h = 2131100693;
    public static int COLOR_i = 2131100709;
    public static int COLOR_j = 2131100720;
    public static int COLOR_k = 2131100724;
    public static int COLOR_l = 2131100757;
    public static int COLOR_m = 2131100758;
    public static int COLOR_n = 2131100759;
    public static int COLOR_o = 2131100760;
    public static int COLOR_p = 2131100761;
    public static int COLOR_q = 2131100762;

    // Names the code reads; their values come from the app's generated R.
    public static int dimenId = R.dimen.dimenId;
    /**
     * Like dimenId, these fields take their values from R.dimen, even though the class is named
     * for colors.
     */
    public static int gridSpacing = R.dimen.gridSpacing;
    public static int pageRowSpacing = R.dimen.pageRowSpacing;
}
