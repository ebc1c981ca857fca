/*
 * Two public int constants with fixed values under letter-suffixed names.
 */
package app.query;

public abstract class BoolIds {
    public static int BOOL_a = 2131820544;
    public static int BOOL_b = 2131820545;
}
