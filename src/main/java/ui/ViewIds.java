package ui;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class ViewIds {
    public static int subtitles = R.id.subtitles;
}
