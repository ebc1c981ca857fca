package style;

import dk.tv2.tv2playtv.R;

/**
 * Style resources the code reads under this name; the values come from the app's generated R.
 */
public abstract class Styles {
    public static int Theme_HighlightDialog = R.style.Theme_HighlightDialog;
    public static int FragmentStyle = R.style.FragmentDialogTheme;
}
