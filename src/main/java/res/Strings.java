/*
 * Holds string resource ids as public static int fields. Most of them are the numbered
 * privacy-policy headings and texts, which share one naming scheme.
 */
package res;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class Strings {
    /**
     * This is an int id. Getting its text needs a Context or Resources, for example
     * context.getString(Strings.episode_duration).
     */
    public static int episode_duration = R.string.episode_duration;
    /**
     * The footer sits outside the numbered series below, so code that walks the numbered fields
     * has to add it separately.
     */
    public static int privacyPolicyFooter = R.string.privacyPolicyFooter;
    /**
     * The headings run from 1 to 12, but the texts run only from 1 to 11. Code that pairs them by
     * number must not assume equal counts.
     */
    public static int privacyPolicyHeading1 = R.string.privacyPolicyHeading1;
    public static int privacyPolicyHeading2 = R.string.privacyPolicyHeading2;
    public static int privacyPolicyHeading3 = R.string.privacyPolicyHeading3;
    public static int privacyPolicyHeading4 = R.string.privacyPolicyHeading4;
    public static int privacyPolicyHeading5 = R.string.privacyPolicyHeading5;
    public static int privacyPolicyHeading6 = R.string.privacyPolicyHeading6;
    public static int privacyPolicyHeading7 = R.string.privacyPolicyHeading7;
    public static int privacyPolicyHeading8 = R.string.privacyPolicyHeading8;
    public static int privacyPolicyHeading9 = R.string.privacyPolicyHeading9;
    public static int privacyPolicyHeading10 = R.string.privacyPolicyHeading10;
    public static int privacyPolicyHeading11 = R.string.privacyPolicyHeading11;
    public static int privacyPolicyHeading12 = R.string.privacyPolicyHeading12;
    /**
     * There is no privacyPolicyText12 field, so number 12 has a heading and no text.
     */
    public static int privacyPolicyText1 = R.string.privacyPolicyText1;
    public static int privacyPolicyText2 = R.string.privacyPolicyText2;
    public static int privacyPolicyText3 = R.string.privacyPolicyText3;
    public static int privacyPolicyText4 = R.string.privacyPolicyText4;
    public static int privacyPolicyText5 = R.string.privacyPolicyText5;
    public static int privacyPolicyText6 = R.string.privacyPolicyText6;
    public static int privacyPolicyText7 = R.string.privacyPolicyText7;
    public static int privacyPolicyText8 = R.string.privacyPolicyText8;
    public static int privacyPolicyText9 = R.string.privacyPolicyText9;
    public static int privacyPolicyText10 = R.string.privacyPolicyText10;
    public static int privacyPolicyText11 = R.string.privacyPolicyText11;
}
