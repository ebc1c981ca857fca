/*
 * Holds string resource ids as public static int fields, for code that refers to them through this
 * class rather than through R.
 */
package res;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class StringResources {
    /**
     * Each field is an int id, not text. Calling context.getString(StringResources.editModeInfo)
     * gives the string in the current locale.
     */
    public static int editModeInfo = R.string.editModeInfo;
    public static int editModeManageButton = R.string.editModeManageButton;
    public static int editModeTitle = R.string.editModeTitle;
    public static int endedLabel = R.string.endedLabel;
    public static int normalModeManageButton = R.string.normalModeManageButton;
    public static int normalModeTitle = R.string.normalModeTitle;
    public static int pendingLabel = R.string.pendingLabel;
    public static int profileFormAction = R.string.profileFormAction;
    public static int profileFormTitle = R.string.profileFormTitle;
    public static int titleLabelOne = R.string.titleLabelOne;
    public static int titleLabelThree = R.string.titleLabelThree;
    public static int titleLabelTwo = R.string.titleLabelTwo;
}
