/*
 * Builds the NavDirections for the profile list screen. Two actions carry no arguments, and one
 * passes the profile and its id in a Bundle.
 */
package dk.tv2.tv2playtv.profile.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.profile.Profile

/**
 * The navigation actions of the profile list screen's fragment form.
 */
class ProfileListDirections private constructor() {
    /**
     * Pairs an action id with its arguments Bundle for the actions that take arguments.
     */
    private class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    companion object {
        fun toEditProfile(): NavDirections = ActionOnlyNavDirections(R.id.to_editProfile)

        fun toManageProfiles(): NavDirections = ActionOnlyNavDirections(R.id.to_manageProfiles)

        /**
         * bundleOf throws an IllegalArgumentException if Profile is not a type a Bundle can hold.
         */
        fun toProfileDetails(profile: Profile, profileId: Int): NavDirections =
            Action(R.id.to_profileDetails, bundleOf("profile" to profile, "profileId" to profileId))
    }
}
