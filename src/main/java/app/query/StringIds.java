package app.query;

import dk.tv2.tv2playtv.R;

/**
 * Non-final, so the value is read at run time and can be reassigned.
 */
public abstract class StringIds {
    public static int STRING_a = 2131689472;

    // Names the code reads; their values come from the app's generated R.
    public static int LOGO = R.drawable.logo;
}
