/*
 * Reports the splash feature as enabled, because isEnabled returns true unconditionally.
 */
package dk.tv2.tv2playtv.splash;

public abstract class SplashFlags {

    public static boolean isEnabled(){
        return true;
    }

}
