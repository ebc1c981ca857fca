/*
 * Maps resource ids from R onto the field names the rest of the code reads, so callers use
 * StringResources names and not R directly. Each field is copied once, when the class is first
 * initialized. No field is final, so none is a compile-time constant, and none can serve as a
 * switch case label.
 */
package app.query;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class StringResources {
    public static int DEBUG_RECOVERY_MODE = R.string.DEBUG_RECOVERY_MODE;
    /**
     * T, U and V keep their one-letter names. The resource each refers to is the one on its right,
     * so a renamed resource must be renamed here too.
     */
    public static int T = R.string.next_broadcast;
    public static int U = R.string.no_broadcast_footer;
    public static int V = R.string.no_broadcast_title;
    public static int account_email = R.string.account_email;
    public static int addToFavorites = R.string.addToFavorites;
    public static int additionalInfoButton = R.string.additionalInfoButton;
    public static int androidVersion = R.string.androidVersion;
    /**
     * Pairs such as appVersion and app_version, liveLabel and live_label, or upcomingLabel and
     * upcoming_label point at separate resources. Changing the text behind one name leaves its
     * partner as it was.
     */
    public static int appVersion = R.string.appVersion;
    public static int app_version = R.string.app_version;
    public static int child_lock_wrong_answer = R.string.child_lock_wrong_answer;
    public static int countdown_seconds = R.string.countdown_seconds;
    public static int duplicateLiveStreamHeader = R.string.duplicateLiveStreamHeader;
    public static int errorDialogCancel = R.string.errorDialogCancel;
    public static int live = R.string.live;
    public static int liveLabel = R.string.liveLabel;
    public static int live_label = R.string.live_label;
    public static int login_title = R.string.login_title;
    public static int messageDialogButton = R.string.messageDialogButton;
    public static int messageDialogText = R.string.messageDialogText;
    public static int messageDialogTitle = R.string.messageDialogTitle;
    public static int minutesLeft = R.string.minutesLeft;
    public static int moreVideos = R.string.moreVideos;
    public static int notStartedLabel = R.string.notStartedLabel;
    public static int other_label = R.string.other_label;
    public static int others_also_watched = R.string.others_also_watched;
    public static int playerVersion = R.string.playerVersion;
    public static int removeFromFavorites = R.string.removeFromFavorites;
    public static int season_number = R.string.season_number;
    public static int season_without_number = R.string.season_without_number;
    public static int sneakPreviewLabel = R.string.sneakPreviewLabel;
    public static int sneak_preview = R.string.sneak_preview;
    public static int titleCodeHidden = R.string.titleCodeHidden;
    public static int titleCodeVisible = R.string.titleCodeVisible;
    public static int toggleLabelCodeHidden = R.string.toggleLabelCodeHidden;
    public static int toggleLabelCodeVisible = R.string.toggleLabelCodeVisible;
    public static int unavailableLabel = R.string.unavailableLabel;
    public static int upcomingLabel = R.string.upcomingLabel;
    public static int upcoming_label = R.string.upcoming_label;
}
