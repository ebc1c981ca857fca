/*
 * Public int constants: thirty-seven fixed values under letter-suffixed names in an upper-case
 * series and a lower-case series. After them come twenty-two named fields set from drawable
 * entries of the generated R class. Most of the named fields use camel case for a snake-case
 * entry; arrowDown, for example, reads arrow_down.
 */
package app.query;

import dk.tv2.tv2playtv.R;

public abstract class DrawableIds {
    /**
     * Java names are case-sensitive, so DRAWABLE_A and DRAWABLE_a are separate fields holding
     * different values. Mixing up the case reads the wrong constant.
     */
    public static int DRAWABLE_A = 2131165477;
    public static int DRAWABLE_B = 2131165487;
    public static int DRAWABLE_C = 2131165489;
    public static int DRAWABLE_D = 2131165494;
    public static int DRAWABLE_E = 2131165495;
    public static int DRAWABLE_F = 2131165501;
    public static int DRAWABLE_G = 2131165503;
    public static int DRAWABLE_H = 2131165636;
    public static int DRAWABLE_I = 2131165637;
    public static int DRAWABLE_J = 2131165638;
    public static int DRAWABLE_K = 2131165647;
    /**
     * Every value in this lower-case series is smaller than every value in the upper-case series
     * above, and within each series the values rise with the letter.
     */
    public static int DRAWABLE_a = 2131165321;
    public static int DRAWABLE_b = 2131165326;
    public static int DRAWABLE_c = 2131165327;
    public static int DRAWABLE_d = 2131165330;
    public static int DRAWABLE_e = 2131165331;
    public static int DRAWABLE_f = 2131165341;
    public static int DRAWABLE_g = 2131165342;
    public static int DRAWABLE_h = 2131165411;
    public static int DRAWABLE_i = 2131165416;
    public static int DRAWABLE_j = 2131165427;
    public static int DRAWABLE_k = 2131165428;
    public static int DRAWABLE_l = 2131165433;
    public static int DRAWABLE_m = 2131165434;
    public static int DRAWABLE_n = 2131165435;
    public static int DRAWABLE_o = 2131165436;
    public static int DRAWABLE_p = 2131165442;
    public static int DRAWABLE_q = 2131165447;
    public static int DRAWABLE_r = 2131165456;
    public static int DRAWABLE_s = 2131165459;
    public static int DRAWABLE_t = 2131165462;
    public static int DRAWABLE_u = 2131165465;
    public static int DRAWABLE_v = 2131165471;
    public static int DRAWABLE_w = 2131165472;
    public static int DRAWABLE_x = 2131165473;
    public static int DRAWABLE_y = 2131165474;
    public static int DRAWABLE_z = 2131165475;

    // Names the code reads; their values come from the app's generated R.
    public static int addFavoriteIcon = R.drawable.add_favorite_icon;
    public static int arrowDown = R.drawable.arrow_down;
    public static int backgroundPlaceholder = R.drawable.background_placeholder;
    public static int blurredBackgroundPlaceholder = R.drawable.blurred_background_placeholder;
    public static int cardIcon = R.drawable.card_icon;
    public static int card_highlight = R.drawable.card_highlight;
    public static int d = R.drawable.broadcast_highlight;
    public static int editProfileIcon = R.drawable.edit_profile_icon;
    public static int focusForeground = R.drawable.focus_foreground;
    public static int focusHighlight = R.drawable.focus_highlight;
    public static int focusOverlay = R.drawable.focus_overlay;
    /**
     * A second name for the entry behind focusHighlight, so the two fields hold equal values
     * unless one of them is reassigned.
     */
    public static int focus_highlight = R.drawable.focus_highlight;
    public static int focusedForeground = R.drawable.focused_foreground;
    /**
     * A second name for the entry behind focusedForeground, so the two fields start out equal.
     */
    public static int focused_foreground = R.drawable.focused_foreground;
    public static int heart = R.drawable.heart;
    public static int heartActive = R.drawable.heart_active;
    public static int ic_child_lock_accepted = R.drawable.ic_child_lock_accepted;
    public static int onboarding_backdrop = R.drawable.onboarding_backdrop;
    public static int onboarding_background = R.drawable.onboarding_background;
    public static int play = R.drawable.play;
    public static int profileListBackground = R.drawable.profile_list_background;
    public static int removeFavoriteIcon = R.drawable.remove_favorite_icon;
}
