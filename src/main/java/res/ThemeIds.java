/*
 * Holds three resource ids in public static int fields that are not final.
 */
package res;

public abstract class ThemeIds {
    public static int resIdAlpha = 2130903096;
    public static int resIdBeta = 2130903820;
    public static int resIdGamma = 2130904088;
}
