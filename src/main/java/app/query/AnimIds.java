/*
 * Holds three public int constants with fixed values under letter-suffixed names.
 */
package app.query;

public abstract class AnimIds {
    public static int ANIM_a = 2131230726;
    public static int ANIM_b = 2131230727;
    public static int ANIM_c = 2131230728;
}
