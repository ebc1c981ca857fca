/*
 * Holds string resource ids as public static int fields. Its simple name is the same as
 * res.StringResources, so a caller's import decides which class, and which set of fields, it gets.
 */
package resources;

import dk.tv2.tv2playtv.R;

/**
 * Resource ids the code reads under this name; the values come from the app's generated R.
 */
public abstract class StringResources {
    /**
     * The ids are plain ints. Passing one to any int parameter compiles, so check that the
     * receiving parameter expects a string resource id.
     */
    public static int addAdultProfile = R.string.addAdultProfile;
    public static int addChildProfile = R.string.addChildProfile;
    public static int adultProfileBody = R.string.adultProfileBody;
    public static int adultProfileHeader = R.string.adultProfileHeader;
    public static int avatarName = R.string.avatarName;
    public static int avatarSubtitle = R.string.avatarSubtitle;
    /**
     * Field names mix camelCase and snake_case because each one copies its R name as it is.
     * Renaming a resource means renaming its field too.
     */
    public static int child_profile_title = R.string.child_profile_title;
    public static int combined_tag_please_read_consent_button = R.string.combined_tag_please_read_consent_button;
    public static int defaultAction = R.string.defaultAction;
    public static int defaultSubtitle = R.string.defaultSubtitle;
    public static int deleteProfileSubtitle = R.string.deleteProfileSubtitle;
    public static int deleteProfileTitle = R.string.deleteProfileTitle;
    public static int editModeAction = R.string.editModeAction;
    public static int editModeSubtitle = R.string.editModeSubtitle;
    /**
     * res.StringResources.editModeTitle also points at R.string.editModeTitle, so both names give
     * the same id.
     */
    public static int editModeTitle = R.string.editModeTitle;
    public static int left_tag_field_cancel_button = R.string.left_tag_field_cancel_button;
    public static int minus = R.string.minus;
    public static int onboardingSubtitle = R.string.onboardingSubtitle;
    public static int onboardingTitle = R.string.onboardingTitle;
    /**
     * The rules run from 1 to 5, with the title field after them. A list of rules has to name each
     * numbered field, because static fields cannot be indexed.
     */
    public static int please_read_and_consent_about_child_profile_rule_1 = R.string.please_read_and_consent_about_child_profile_rule_1;
    public static int please_read_and_consent_about_child_profile_rule_2 = R.string.please_read_and_consent_about_child_profile_rule_2;
    public static int please_read_and_consent_about_child_profile_rule_3 = R.string.please_read_and_consent_about_child_profile_rule_3;
    public static int please_read_and_consent_about_child_profile_rule_4 = R.string.please_read_and_consent_about_child_profile_rule_4;
    public static int please_read_and_consent_about_child_profile_rule_5 = R.string.please_read_and_consent_about_child_profile_rule_5;
    public static int please_read_and_consent_about_child_profile_title = R.string.please_read_and_consent_about_child_profile_title;
}
