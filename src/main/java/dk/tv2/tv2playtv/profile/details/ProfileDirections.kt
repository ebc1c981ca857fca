package dk.tv2.tv2playtv.profile.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import dk.tv2.tv2playtv.R

/**
 * The navigation actions of the profile details screen's fragment form; each carries the
 * restricted flag.
 */
class ProfileDirections private constructor() {
    private class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    companion object {
        fun actionEditRedirect(isRestricted: Boolean): NavDirections =
            Action(R.id.action_editRedirect, bundleOf("isRestricted" to isRestricted))

        fun actionShowPrivacyStatement(isRestricted: Boolean): NavDirections =
            Action(R.id.action_showPrivacyStatement, bundleOf("isRestricted" to isRestricted))
    }
}
