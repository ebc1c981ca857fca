package res;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class AnimResources {
    public static int pulse = R.anim.pulse;
}
