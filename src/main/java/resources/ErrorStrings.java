/*
 * Holds error string resource ids as public static int fields, in Title and Message pairs for each
 * kind of error.
 */
package resources;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class ErrorStrings {
    /**
     * Each of the nine error kinds here has both a Title and a Message field. A new kind needs
     * both fields so that its title and message can be looked up together.
     */
    public static int concurrencyErrorMessage = R.string.concurrencyErrorMessage;
    public static int concurrencyErrorTitle = R.string.concurrencyErrorTitle;
    public static int duplicateLiveStreamErrorMessage = R.string.duplicateLiveStreamErrorMessage;
    public static int duplicateLiveStreamErrorTitle = R.string.duplicateLiveStreamErrorTitle;
    public static int noSubscriptionErrorMessage = R.string.noSubscriptionErrorMessage;
    public static int noSubscriptionErrorTitle = R.string.noSubscriptionErrorTitle;
    /**
     * This pair leaves out the Error part of the name that most pairs use. tooManyDevices does the
     * same, so a lookup that builds names from a pattern would miss both.
     */
    public static int nonSupportedVersionMessage = R.string.nonSupportedVersionMessage;
    public static int nonSupportedVersionTitle = R.string.nonSupportedVersionTitle;
    public static int notAvailableErrorMessage = R.string.notAvailableErrorMessage;
    public static int notAvailableErrorTitle = R.string.notAvailableErrorTitle;
    public static int playbackHttpErrorMessage = R.string.playbackHttpErrorMessage;
    public static int playbackHttpErrorTitle = R.string.playbackHttpErrorTitle;
    public static int tooManyDevicesMessage = R.string.tooManyDevicesMessage;
    public static int tooManyDevicesTitle = R.string.tooManyDevicesTitle;
    public static int unauthorizedErrorMessage = R.string.unauthorizedErrorMessage;
    public static int unauthorizedErrorTitle = R.string.unauthorizedErrorTitle;
    /**
     * The fields are listed alphabetically, so the unknown pair comes last only because of its
     * name.
     */
    public static int unknownErrorMessage = R.string.unknownErrorMessage;
    public static int unknownErrorTitle = R.string.unknownErrorTitle;
}
