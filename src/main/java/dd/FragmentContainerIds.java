package dd;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class FragmentContainerIds {
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int seekLayout = R.id.seekLayout;
}
