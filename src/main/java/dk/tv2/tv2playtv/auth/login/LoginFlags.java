/*
 * isEnabled returns true unconditionally and reads no state or input.
 */
package dk.tv2.tv2playtv.auth.login;

public abstract class LoginFlags {

    public static boolean isEnabled() {
        return true;
    }

}
