/*
 * Offers a static check, isEnabled, that returns true in every case.
 */
package dk.tv2.tv2playtv.mypage;

public abstract class MyPageFragmentFlags {
    public static boolean isEnabled() {
        return true;
    }
}
