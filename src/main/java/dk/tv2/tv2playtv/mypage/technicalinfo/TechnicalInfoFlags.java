/*
 * Static isEnabled check that returns true on every call.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo;

public abstract class TechnicalInfoFlags {
    public static boolean isEnabled() {
        return true;
    }
}
