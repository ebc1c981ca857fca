package app.query;

import dk.tv2.tv2playtv.R;

/**
 * Style resources the code reads under this name; the values come from the app's generated R.
 */
public abstract class FragmentStyle {
    public static int THEME = R.style.FragmentDialogTheme;
    public static int child_lock_dialog = R.style.ChildLockDialogTheme;
    public static int textAppearance = R.style.RowHeaderTextAppearance;
}
